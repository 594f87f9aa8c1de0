/*
 * Receives the likers of a post: on result code 32 it stores them on the activity, shows the count
 * when at least one user liked it, and swaps the like button for the liked icon when
 * currentUserLiked is set; other codes change nothing.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

import com.zenmelin.aplusbabies.Vo.PostLikeVo;
import com.zenmelin.aplusbabies.api.PostApi;

class PostLikeCallback implements PostApi.LikersCallback {
    final PostActivity activity;

    PostLikeCallback(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLikers(final PostLikeVo likeVo, int resultCode) {
        switch (resultCode) {
            case 32:
                activity.postLikeVo = likeVo;
                // With no likers the count view keeps whatever visibility it had; the count shown
                // is the list size, not a separate total.
                if (likeVo.likeUsers.size() > 0) {
                    activity.likeCountView.setVisibility(View.VISIBLE);
                    activity.likeCountView.setText("" + likeVo.likeUsers.size());
                }
                if (likeVo.currentUserLiked) {
                    activity.likeButton.setVisibility(View.GONE);
                    activity.likedIcon.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
