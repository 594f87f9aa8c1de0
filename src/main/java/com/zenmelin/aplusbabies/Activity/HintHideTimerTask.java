/*
 * Timer-thread task that hands the hint-hiding work to the UI thread through runOnUiThread, since
 * Android views may only be changed there.
 */
package com.zenmelin.aplusbabies.Activity;

import java.util.TimerTask;

class HintHideTimerTask extends TimerTask {
    final PocketSelectListener parent;

    HintHideTimerTask(PocketSelectListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        final HintHideTimerTask task = this;

        parent.activity.runOnUiThread(new HintHideRunnable(task));
    }
}
