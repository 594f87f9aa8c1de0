/*
 * Updates the post screen after an unlike succeeds: the like button returns, the count goes down
 * by one, and the current user's entry is dropped from the cached likers list.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

import com.zenmelin.aplusbabies.Vo.SimpleUserVo;
import com.zenmelin.aplusbabies.util.JsonResponseHandler;
import com.zenmelin.aplusbabies.util.SpUtil;

import org.json.JSONObject;

class PostUnlikeCallback extends JsonResponseHandler {
    final PostActivity activity;

    PostUnlikeCallback(PostActivity activity, String url) {
        super(url);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.likeButton.setVisibility(View.VISIBLE);
        activity.likedIcon.setVisibility(View.GONE);
        int likeCount = 0;
        if (activity.likeCountView.isShown()) {
            likeCount = Integer.parseInt(activity.likeCountView.getText().toString().trim());
        }
        // A shown count of 3 becomes 2; a count of 1 drops to 0, and the view is hidden instead of
        // showing 0.
        if (--likeCount != 0) activity.likeCountView.setText(likeCount + "");
        else activity.likeCountView.setVisibility(View.GONE);
        activity.postLikeVo.currentUserLiked = false;
        SimpleUserVo removedUser = null;
        // Entries are matched on the stored userId, parsed as an int on each pass; only the first
        // matching entry is removed.
        for (SimpleUserVo user : activity.postLikeVo.likeUsers) {
            if (user.id == Integer.parseInt(SpUtil.getInstance().getUserInfo(activity, "userId"))) {
                removedUser = user;
                break;
            }
        }
        activity.postLikeVo.likeUsers.remove(removedUser);
    }
}
