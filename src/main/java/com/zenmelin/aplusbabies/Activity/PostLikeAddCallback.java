/*
 * Updates the post screen after a like succeeds: the liked icon replaces the like button with a
 * zoom-in animation, the displayed count goes up by one, and the current user is added at the
 * front of the cached likers list, which is created if none was loaded.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.PostLikeVo;
import com.zenmelin.aplusbabies.Vo.SimpleUserVo;
import com.zenmelin.aplusbabies.util.JsonResponseHandler;
import com.zenmelin.aplusbabies.util.SpUtil;

import org.json.JSONObject;

class PostLikeAddCallback extends JsonResponseHandler {
    final PostActivity activity;

    PostLikeAddCallback(PostActivity activity, String url) {
        super(url);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.likedIcon.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.zoom_in);
        activity.likedIcon.startAnimation(animation);
        activity.likeButton.setVisibility(View.GONE);
        int likeCount = 0;
        // A shown count view is read as the current number, so 4 becomes 5; a hidden one starts at
        // 0, is made visible and shows 1. Integer.parseInt throws NumberFormatException if the
        // text is not a plain integer.
        if (activity.likeCountView.isShown()) {
            likeCount = Integer.parseInt(activity.likeCountView.getText().toString().trim());
        } else activity.likeCountView.setVisibility(View.VISIBLE);
        activity.likeCountView.setText(++likeCount + "");
        if (activity.postLikeVo == null) activity.postLikeVo = new PostLikeVo();
        activity.postLikeVo.currentUserLiked = true;
        SimpleUserVo likeUser = new SimpleUserVo();
        likeUser.avatarUrl = SpUtil.getInstance().getUserInfo(activity, "avatarUrl");
        likeUser.displayName = SpUtil.getInstance().getUserInfo(activity, "nickname");
        // The stored userId text must parse as an int; PostUnlikeCallback matches this id to
        // remove the same entry later.
        likeUser.id = Integer.parseInt(SpUtil.getInstance().getUserInfo(activity, "userId"));
        activity.postLikeVo.likeUsers.add(0, likeUser);
    }
}
