/*
 * Handles pull-to-refresh on the topic screen. Without network, it stops the spinner and shows a
 * toast; otherwise it loads more only while fewer items are shown than the topic's total count.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.RefreshDirection;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.SwipyRefreshLayout;
import com.zenmelin.aplusbabies.util.CommonUtils;

class TopicRefreshListener implements SwipyRefreshLayout.OnRefreshListener {
    final TopicActivity topicActivity;
    TopicRefreshListener(TopicActivity activity) { topicActivity = activity; }

    @Override
    public void onRefresh(RefreshDirection direction) {
        if (!CommonUtils.isNetworkAvailable(topicActivity)) {
            topicActivity.refreshLayout.setRefreshing(false);
            topicActivity.showToast("当前无网络");
        } else {
            // The refresh direction is ignored. With no topic loaded, the spinner is stopped.
            if (topicActivity.topic != null) {
                // For example, 20 items shown out of a count of 35 loads the next page, while 35
                // of 35 shows the no-more-data toast.
                if (topicActivity.topicAdapter.getItemCount() < topicActivity.topic.count) {
                    topicActivity.loadTopicDetail();
                } else {
                    topicActivity.showToast("没有更多数据");
                    topicActivity.refreshLayout.setRefreshing(false);
                }
            } else {
                topicActivity.refreshLayout.setRefreshing(false);
            }
        }
    }
}
