package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.RefreshDirection;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.SwipyRefreshLayout;

/**
 * Pulling the item detail list loads the next page of shared memos.
 */
class RefreshListener implements SwipyRefreshLayout.OnRefreshListener {

    final ItemDetailActivity activity;

    RefreshListener(ItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshDirection direction) {
        activity.loadRemarks();
    }
}
