/*
 * When a dialog shown by PostActivity is dismissed, page tracking resumes through
 * resumePageTracking, the same step PostCancelListener takes on cancel.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.DialogInterface;

class PostDismissListener implements DialogInterface.OnDismissListener {
    final PostActivity activity;

    PostDismissListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.resumePageTracking();
    }
}
