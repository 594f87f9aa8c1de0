/*
 * Runs a new search in SearchActivity on any pull of the swipe refresh layout, from either
 * direction.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.RefreshDirection;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.SwipyRefreshLayout;

class SearchRefreshListener implements SwipyRefreshLayout.OnRefreshListener {
    final SearchActivity activity;

    SearchRefreshListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onRefresh(RefreshDirection direction) {
        activity.search();
    }
}
