/*
 * Updates the topic's like state after the server accepts a like toggle. Other screens are told by
 * a broadcast carrying the topic id.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;

import com.zenmelin.aplusbabies.util.JsonResponseHandler;

import org.json.JSONObject;

class LikeTopicCallback extends JsonResponseHandler {
    final NewTopicCommentsActivity activity;

    LikeTopicCallback(NewTopicCommentsActivity activity, String hint) {
        super(hint);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        Intent intent = new Intent("broadcast_new_topic_like_update_data");
        intent.putExtra("intent_key_topic_id", activity.topicId);
        activity.sendBroadcast(intent);
        // Any isLike other than 1 becomes 1. The count then follows the new state, so isLike 0
        // with likeCount 5 becomes isLike 1 with likeCount 6.
        activity.topicItem.isLike = (activity.topicItem.isLike == 1)? 0:1;
        activity.topicItem.likeCount = (activity.topicItem.isLike == 1)?
                (activity.topicItem.likeCount + 1):
                (activity.topicItem.likeCount - 1);
        // The button is refreshed only after both fields change, so it shows a matching state and
        // count.
        activity.updateLikeButton();
    }

}
