/*
 * Tracks whether SearchActivity's result list shows its last row. On each scroll state change, it
 * stops the refresh layout from intercepting touches while the list is at the bottom.
 */
package com.zenmelin.aplusbabies.Activity;

import android.widget.AbsListView;

class ResultListScrollListener implements AbsListView.OnScrollListener {
    final SearchActivity activity;
    private boolean atBottom;

    ResultListScrollListener(SearchActivity searchActivity) {
        this.activity = searchActivity;

        atBottom = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (atBottom) {
            activity.refreshLayout.requestDisallowInterceptTouchEvent(true);
        } else {
            activity.refreshLayout.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: 10 visible rows starting at row 10 of 20 give 10+10 = 20, so atBottom is set;
        // an empty list (0+0 = 0) also counts as the bottom.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            atBottom = true;
        } else {
            atBottom = false;
        }
    }
}
