/*
 * Pull-to-refresh for topic comments. A pull from the top resets paging and reloads from the first
 * page, while a pull from any other direction loads the next page with the same call.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.RefreshDirection;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.SwipyRefreshLayout;

class NewTopicRefreshListener implements SwipyRefreshLayout.OnRefreshListener {

    final NewTopicActivity activity;

    NewTopicRefreshListener(NewTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshDirection direction) {
        if (direction == RefreshDirection.TOP) {
            activity.resetPaging();
        }
        activity.loadComments(false);
    }
}
