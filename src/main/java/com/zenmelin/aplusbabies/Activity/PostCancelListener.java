/*
 * When a dialog shown by PostActivity is cancelled, page tracking resumes through
 * resumePageTracking.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.DialogInterface;

class PostCancelListener implements DialogInterface.OnCancelListener {
    final PostActivity activity;

    PostCancelListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.resumePageTracking();
    }
}
