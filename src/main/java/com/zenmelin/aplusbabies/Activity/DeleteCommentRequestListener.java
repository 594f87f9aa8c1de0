/*
 * Sends the delete request once the user confirms. The comment id goes in the request path and the
 * topic id goes in as a parameter.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;

class DeleteCommentRequestListener implements View.OnClickListener {
    final DeleteCommentClickListener parent;

    DeleteCommentRequestListener(DeleteCommentClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // The path is built from the comment id, so comment 42 gives "comments/42/". It is a POST
        // with no fourth argument. The topic id is added as the "postId" string parameter.
        final ApiRequest deleteCommentRequest = new ApiRequestImpl(
                parent.parent.activity,
                "comments/" + parent.comment.id + "/",
                ApiRequest.HttpMethod.post,
                null);
        deleteCommentRequest.addParam("postId", "" + parent.parent.activity.topicId);
        // Success is handled by DeleteCommentCallback, and "删除评论" is its loading message.
        parent.parent.activity.requestWithDefaultMessage(deleteCommentRequest,
                new DeleteCommentCallback(this, "删除评论"));
    }
}
