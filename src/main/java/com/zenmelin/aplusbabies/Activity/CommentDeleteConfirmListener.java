/*
 * Sends the delete request for a confirmed comment as a POST to comments/<id>/ with the activity's
 * expectantId as the postId parameter. It goes through the activity's default-message request
 * path, and CommentDeleteCallback handles the result.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;

class CommentDeleteConfirmListener implements View.OnClickListener {

    final CommentDeleteClickListener parent;
    CommentDeleteConfirmListener(CommentDeleteClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        ApiRequest request = new ApiRequestImpl(parent.owner.activity, "comments/" + parent.comment.id + "/", ApiRequest.HttpMethod.post, null);
        request.addParam("postId","" + parent.owner.activity.expectantId);
        parent.owner.activity.requestWithDefaultMessage(request, new CommentDeleteCallback(this, "删除评论"));
    }
}
