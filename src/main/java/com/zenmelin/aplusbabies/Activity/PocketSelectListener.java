/*
 * Reacts to a pocket saved from CreatePocketDialog. It records the pocket's id and title on
 * PostActivity, shows the save hint with an in-animation, and schedules HintHideTimerTask to hide
 * the hint after 3 seconds.
 */
package com.zenmelin.aplusbabies.Activity;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Dialogs.CreatePocketDialog;
import com.zenmelin.aplusbabies.Vo.PocketVo;

import java.util.Timer;

class PocketSelectListener implements CreatePocketDialog.PocketSavedListener {
    final PostActivity activity;

    PocketSelectListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPocketSaved(PocketVo pocket) {
        // A missing name view, a null pocket or an empty title skips every step, including the
        // hint.
        if (activity.pocketNameView != null && null != pocket && !TextUtils.isEmpty(pocket.title)) {
            activity.pocketId = pocket.id;
            activity.pocketNameView.setText(pocket.title);
            activity.savePostHint.setVisibility(View.VISIBLE);
            activity.savePostHint.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.post_hint_in));

            // HintHideTimerTask hides the hint after 3000 ms, running on the screen's Timer thread,
            // which ends with the screen.
            if (activity.hintTimer == null) {
                // The timer is created on first use and then reused, so repeated saves queue
                // several hide tasks on one timer thread.
                activity.hintTimer = new Timer();
            }
            activity.hintTimer.schedule(new HintHideTimerTask(this), 3000L);
        }
    }
}
