/*
 * Handles taps on rows of the topic comment list by selecting the tapped comment, but only for a
 * logged-in user. Each list position is turned into a comment index first.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;
import android.widget.AdapterView;

class CommentItemClickListener2 implements AdapterView.OnItemClickListener {
    final NewTopicCommentsActivity activity;

    CommentItemClickListener2(NewTopicCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one more than the comment's index in the adapter, so position 0
        // gives -1 and is ignored. Position 3 selects comment 2, and ScrollToPositionRunnable adds
        // the one back.
        final int itemPos = position - 1;
        // Selection only happens when requireLogin() returns false, so the login check is never
        // run for position 0.
        if (itemPos >= 0 && !activity.requireLogin()) {
            activity.selectComment(itemPos);
        }
    }
}
