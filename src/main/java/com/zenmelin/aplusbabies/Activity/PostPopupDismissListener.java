/*
 * Closes the floating hint when it is tapped: the clicked view itself is removed from the window
 * manager, and the activity's hint flag and reference are cleared so the back-key handler will not
 * try to remove it again.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

class PostPopupDismissListener implements View.OnClickListener {
    final PostActivity activity;

    PostPopupDismissListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        manager.removeView(v);
        activity.hintShown = false;
        activity.hintView = null;
    }
}
