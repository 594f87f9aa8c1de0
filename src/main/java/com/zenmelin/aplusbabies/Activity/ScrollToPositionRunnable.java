/*
 * Scrolls the comment list to a comment index. It adds one because list rows are offset by one
 * from adapter indexes, so comment 0 is row 1.
 */
package com.zenmelin.aplusbabies.Activity;

class ScrollToPositionRunnable implements Runnable {
    final NewTopicCommentsActivity activity;
    final int position;
    ScrollToPositionRunnable(NewTopicCommentsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.commentListView.setSelection(position + 1);
    }
}
