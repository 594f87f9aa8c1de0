/*
 * Shows the refresh spinner and loads comments again without resetting paging, so the current
 * pageNumber is requested again.
 */
package com.zenmelin.aplusbabies.Activity;

class NewTopicRetryRunnable implements Runnable {

    final NewTopicActivity activity;

    NewTopicRetryRunnable(NewTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(true);
        activity.loadComments(false);
    }
}
