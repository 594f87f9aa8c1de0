/*
 * Pull-to-refresh handler. A pull from the top resets paging, so the list reloads from the first
 * page; a pull from any other direction asks for the next page.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.RefreshDirection;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.SwipyRefreshLayout;

class MessageRefreshListener implements SwipyRefreshLayout.OnRefreshListener {

    final MessageActivity activity;

    MessageRefreshListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshDirection direction) {
        if (direction == RefreshDirection.TOP) {
            activity.resetPage();
        }
        activity.loadMessages();
    }
}
