/*
 * Runs last in the delete chain once the server confirms a comment deletion. It reaches the
 * activity through DeleteCommentRequestListener, then DeleteCommentClickListener, then
 * CommentLongClickListener.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;

import org.json.JSONObject;

import com.zenmelin.aplusbabies.util.JsonResponseHandler;

class DeleteCommentCallback extends JsonResponseHandler{
    final DeleteCommentRequestListener parent;

    DeleteCommentCallback(DeleteCommentRequestListener parent, String loadingMessage) {
        super(loadingMessage);
        this.parent = parent;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The list row is removed first, then the topic's count is lowered by one and shown again.
        // Other screens hear of the new count only after this local state is updated.
        parent.parent.parent.activity
                .commentAdapter.removeComment(parent.parent.comment);
        parent.parent.parent.activity.topicItem.commentCount--;
        parent.parent.parent.activity.updateCommentCount();

        // The broadcast carries the topic id and the count after the decrement, so a count of 5 is
        // sent as 4.
        Intent intent = new Intent("broadcast_new_topic_comment_count_update_data");
        intent.putExtra("intent_key_topic_id", parent.parent.parent.activity.topicId);
        intent.putExtra("intent_key_comment_count", parent.parent.parent.activity.topicItem.commentCount);
        parent.parent.parent.activity.sendBroadcast(intent);
    }
}
