/*
 * From the Timer's thread, posts a HomeRecRefreshTask made from this task to the refresh layout,
 * so it runs on the UI thread.
 */
package com.zenmelin.aplusbabies.Fragments;

import java.util.TimerTask;

class HomeRecScrollTimerTask extends TimerTask {
    final HomeRecFrag fragment;

    HomeRecScrollTimerTask(HomeRecFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.post(new HomeRecRefreshTask(this));
    }
}
