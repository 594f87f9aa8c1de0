/*
 * Applies a successful delete locally. It removes the comment from the fragment's list, pushes the
 * new count to the activity's broadcast and to indicator tab 0, then refreshes the adapter.
 */
package com.zenmelin.aplusbabies.Fragments;

import com.zenmelin.aplusbabies.Activity.PostCommLikeActivity;
import com.zenmelin.aplusbabies.util.JsonResponseHandler;

import org.json.JSONObject;

class DeleteCommentRequestCallback extends JsonResponseHandler {
    final ConfirmDeleteCommentListener parent;

    DeleteCommentRequestCallback(ConfirmDeleteCommentListener parent, String tag) {
        super(tag);
        this.parent = parent;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // List.remove(Object) matches by equals. If nothing matches, the list stays the same, but
        // the count is still sent out again.
        parent.parent.parent.fragment.comments.remove(parent.parent.comment);
        PostCommLikeActivity activity = ((PostCommLikeActivity) parent.parent.parent.fragment.getActivity());
        activity.broadcastCommentCount(parent.parent.parent.fragment.getCount());
        activity.getIndicator().setTabCount(0, parent.parent.parent.fragment.getCount());

        parent.parent.parent.fragment.adapter.notifyDataSetChanged();
    }
}
