/*
 * On pull-to-refresh for the tags screen, a pull from the top first resets paging. Every direction
 * then calls registerNetworkReceiver.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.RefreshDirection;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.SwipyRefreshLayout;

class TagsRefreshListener implements SwipyRefreshLayout.OnRefreshListener {
    final TagsActivity tagsActivity;
    TagsRefreshListener(TagsActivity activity) { tagsActivity = activity; }

    @Override
    public void onRefresh(RefreshDirection direction) {
        if (direction == RefreshDirection.TOP) {
            tagsActivity.resetPaging();
        }
        tagsActivity.registerNetworkReceiver();
    }
}
