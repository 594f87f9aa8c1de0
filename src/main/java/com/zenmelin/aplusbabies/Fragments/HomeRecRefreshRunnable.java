/*
 * Shows HomeRecFrag's refresh indicator. HomeRecRefreshTimerTask posts it to the layout so it runs
 * on the UI thread.
 */
package com.zenmelin.aplusbabies.Fragments;

class HomeRecRefreshRunnable implements Runnable {
    final HomeRecRefreshTimerTask task;

    HomeRecRefreshRunnable(HomeRecRefreshTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.refreshLayout.setRefreshing(true);
    }
}
