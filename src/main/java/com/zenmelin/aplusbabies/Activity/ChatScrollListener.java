/*
 * Tracks the chat list's scroll position on ChatActivity and calls loadLetters when the top row is
 * visible, hasMoreLetters is true and isAtBottom is false.
 */
package com.zenmelin.aplusbabies.Activity;

import android.widget.AbsListView;

class ChatScrollListener implements AbsListView.OnScrollListener {
    final ChatActivity activity;

    ChatScrollListener(ChatActivity context) {
        this.activity = context;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {


    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.firstVisibleIndex = firstVisibleItem;
        // Receives the count of visible rows, not a position.
        activity.lastVisibleIndex = visibleItemCount;
        if (firstVisibleItem == 0 && activity.hasMoreLetters && !activity.isAtBottom) {
            activity.loadLetters("0");
        }
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            activity.isAtBottom = false;
        }
    }
}
