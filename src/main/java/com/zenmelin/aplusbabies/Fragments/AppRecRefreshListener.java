/*
 * Passes a swipe-layout refresh to the fragment given at construction: a pull from the top calls
 * loadData(false) on it, and pulls from any other direction are ignored.
 */
package com.zenmelin.aplusbabies.Fragments;

import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.RefreshDirection;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.SwipyRefreshLayout;

class AppRecRefreshListener implements SwipyRefreshLayout.OnRefreshListener {

    final AppRecFrag fragment;

    AppRecRefreshListener(AppRecFrag fragment_) {
        fragment = fragment_;
    }

    @Override
    public void onRefresh(RefreshDirection direction) {
        if (direction == RefreshDirection.TOP) {
            fragment.loadData(false);
        }
    }
}
