/*
 * Layout for the post screen that clears the floating hint when the back key is pressed, before
 * normal key handling runs.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

class PostKeyDismissLayout extends LinearLayout {
    final PostActivity activity;

    PostKeyDismissLayout(PostActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Back arrives as both a down and an up event; the first removes the hint and
                // nulls hintView, so the second fails this check and nothing is removed twice.
                if (activity.hintView != null && activity.hintShown) {
                    WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    manager.removeView(activity.hintView);
                    activity.hintShown = false;
                    activity.hintView = null;
                }
                break;
        }
        // The event always continues to normal dispatch, so back still does its usual work after
        // the hint is gone.
        return super.dispatchKeyEvent(event);
    }
}
