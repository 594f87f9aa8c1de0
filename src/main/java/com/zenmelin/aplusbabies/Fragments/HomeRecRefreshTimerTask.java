/*
 * Runs on the Timer's thread, so instead of touching the view it posts HomeRecRefreshRunnable to
 * the refresh layout.
 */
package com.zenmelin.aplusbabies.Fragments;

import java.util.TimerTask;

class HomeRecRefreshTimerTask extends TimerTask {
    final HomeRecFrag fragment;

    HomeRecRefreshTimerTask(HomeRecFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.post(new HomeRecRefreshRunnable(this));
    }
}
