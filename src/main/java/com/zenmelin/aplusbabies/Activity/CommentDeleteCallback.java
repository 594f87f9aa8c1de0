/*
 * After a comment delete request succeeds, removes that comment from the activity's list, redraws
 * the list and broadcasts broadcast_post_comment_change so receivers of that action learn the
 * comments changed.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;

import com.zenmelin.aplusbabies.util.JsonResponseHandler;

import org.json.JSONObject;

class CommentDeleteCallback extends JsonResponseHandler {

    final CommentDeleteConfirmListener parent;

    CommentDeleteCallback(CommentDeleteConfirmListener parent, String hint){
        super(hint);
        this.parent = parent;
    }

    @Override
    public void onSuccess(JSONObject data) {
        parent.parent.owner.activity.comments.remove(parent.parent.comment);
        parent.parent.owner.activity.refreshCommentList();
        parent.parent.owner.activity.sendBroadcast(new Intent("broadcast_post_comment_change"));
    }
}
