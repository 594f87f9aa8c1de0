/*
 * On status 32, hands the fetched likes to the pager adapter and sets tab 1 of the indicator to
 * the number of like users.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.PostLikeVo;
import com.zenmelin.aplusbabies.api.PostApi;

class PostLikeCallback2 implements PostApi.LikersCallback {
    final PostCommLikeActivity activity;

    PostLikeCallback2(PostCommLikeActivity postCommLikeActivity) {
        this.activity = postCommLikeActivity;
    }

    @Override
    public void onLikers(PostLikeVo likes, int statusCode) {
        switch (statusCode) {
            case 32: {
                activity.pagerAdapter.setLikes(likes);
                activity.indicator.setTabCount(1, likes.likeUsers.size());
                break;
            }
        }
    }
}
