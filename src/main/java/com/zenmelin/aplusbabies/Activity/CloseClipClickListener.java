/*
 * Opens the profile screen of the user whose checklist is shown, using the detail object captured
 * when this listener was built.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

class CloseClipClickListener implements View.OnClickListener {
    final PhotoClipAty activity;

    CloseClipClickListener(PhotoClipAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
