/*
 * Tracks whether an animation on GuestSelectActivity is running by setting its animating flag at
 * the start and clearing it at the end.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.animation.Animation;

class GuestSelectAnimationListener implements Animation.AnimationListener {
    final GuestSelectActivity activity;

    GuestSelectAnimationListener(GuestSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animating = false;
    }

    /**
     * Repeats leave the flag true, as set at the start.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
