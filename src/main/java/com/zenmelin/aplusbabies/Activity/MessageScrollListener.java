/*
 * Scroll listener for the message list that only logs when the scroll state changes. onScroll is
 * empty, so scrolling near the end of the list loads nothing here.
 */
package com.zenmelin.aplusbabies.Activity;

import android.widget.AbsListView;

import com.zenmelin.aplusbabies.util.Logger;

class MessageScrollListener implements AbsListView.OnScrollListener {

    final MessageActivity activity;

    MessageScrollListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Logger.log(activity.pageName, "guan messagelist  onscrolling");
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
