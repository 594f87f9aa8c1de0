/*
 * Swipe listener for the hot pockets list that turns each pull into a request for the activity's
 * next page.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.RefreshDirection;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.SwipyRefreshLayout;

/**
 * Pulling the hot pockets list loads its next page.
 */
class LoadMoreRefreshListener implements SwipyRefreshLayout.OnRefreshListener {
    final HotPocketsNewActivity activity;

    LoadMoreRefreshListener(HotPocketsNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshDirection direction) {
        // The direction is ignored, so a pull at either end triggers the same load.
        activity.loadPockets();
    }
}
