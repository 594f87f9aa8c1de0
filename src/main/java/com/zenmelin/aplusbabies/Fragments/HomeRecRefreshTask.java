/*
 * Reloads the home feed and then the banners of the fragment held by the scroll timer task.
 */
package com.zenmelin.aplusbabies.Fragments;

class HomeRecRefreshTask implements Runnable {
    final HomeRecScrollTimerTask owner;

    HomeRecRefreshTask(HomeRecScrollTimerTask task) {
        owner = task;
    }

    @Override
    public void run() {
        owner.fragment.loadHomePosts();
        owner.fragment.loadBanners();
    }
}
