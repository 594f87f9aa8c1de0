/*
 * Sends the delete request after the user confirms. It builds a POST to comments/<id>/ with the
 * fragment's title as postId, and routes the reply to DeleteCommentRequestCallback.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.view.View;

import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;

class ConfirmDeleteCommentListener implements View.OnClickListener {
    final DeleteCommentDialogListener parent;

    ConfirmDeleteCommentListener(DeleteCommentDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // parent.parent.fragment reaches PostCommFrag through DeleteCommentDialogListener and then
        // CommentLongClickListener.
        ApiRequest request = new ApiRequestImpl(parent.parent.fragment.getActivity(),
                "comments/" + parent.comment.id + "/", ApiRequest.HttpMethod.post, null);
        request.addParam("postId", parent.parent.fragment.title);

        parent.parent.fragment.requestData(request,
                new DeleteCommentRequestCallback(this, "删除评论"));
    }
}
