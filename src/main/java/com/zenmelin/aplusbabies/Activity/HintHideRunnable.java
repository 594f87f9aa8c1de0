/*
 * Runs on the UI thread, posted by HintHideTimerTask, and plays the post_hint_out animation on the
 * save-post hint before hiding it with GONE.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenmelin.aplusbabies.R;

class HintHideRunnable implements Runnable {
    final HintHideTimerTask task;

    HintHideRunnable(HintHideTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.parent.activity.savePostHint.startAnimation(AnimationUtils.loadAnimation(task.parent.activity, R.anim.post_hint_out));
        task.parent.activity.savePostHint.setVisibility(View.GONE);
    }
}
