/*
 * Timer-thread task that hands SearchRefreshRunnable to the UI thread, so the keyboard opens when
 * the timer fires.
 */
package com.zenmelin.aplusbabies.Activity;

import java.util.TimerTask;

class SearchTimerTask extends TimerTask {
    final SearchActivity activity;

    SearchTimerTask(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new SearchRefreshRunnable(this));
    }
}
