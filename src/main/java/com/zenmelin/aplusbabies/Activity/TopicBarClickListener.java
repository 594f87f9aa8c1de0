/*
 * Sends taps on the topic bar to like or comment by view id. Other ids are ignored.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

import com.zenmelin.aplusbabies.R;

class TopicBarClickListener implements View.OnClickListener {
    final NewTopicCommentsActivity activity;

    TopicBarClickListener(NewTopicCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_new_topic_like_parent:
                activity.toggleLike();
                break;
            case R.id.ll_new_topic_comment_parent:
                // Comment mode starts only when requireLogin() returns false. It clears any reply
                // target and then schedules the scroll that opens the edit bar.
                if (!activity.requireLogin()) {
                    activity.resetReplyTarget();
                    activity.scheduleScroll();
                }
                break;
        }
    }
}
