/*
 * Touches on the clip view go here, and the handler returns false so the view's own touch handling
 * still gets each event.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.MotionEvent;
import android.view.View;

class ClipBackgroundTouchListener implements View.OnTouchListener{
    final PhotoClipAty activity;

    ClipBackgroundTouchListener(PhotoClipAty activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
