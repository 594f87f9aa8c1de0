/*
 * Responds to the swipe-refresh gesture by loading more topic votes. Before the first page has
 * arrived, it just stops the spinner. Once isLoading is set, it shows a no-more-data toast and
 * stops the spinner. Otherwise it calls loadTopicVotes.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.RefreshDirection;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.SwipyRefreshLayout;

class VoteLoadMoreListener implements SwipyRefreshLayout.OnRefreshListener {
    final TopicVoteActivity owner;

    VoteLoadMoreListener(TopicVoteActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(RefreshDirection direction) {
        if (owner.listData != null) {
            if (owner.isLoading) {
                owner.showToast("没有更多数据");
                owner.refreshLayout.setRefreshing(false);
            } else {
                owner.loadTopicVotes();
            }
        } else {
            owner.refreshLayout.setRefreshing(false);
        }
    }
}
