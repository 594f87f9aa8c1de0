/*
 * Handles the result of a follow request on the pocket screen. Any status other than 32 sets the
 * follow state to FOLLOW and redraws the buttons, while 32 leaves them as they are.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.BaseVo;

class PocketFollowCallback implements BaseActivity.ResultCallback<BaseVo>{
    final PocketActivity activity;

    PocketFollowCallback(PocketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseVo vo, int statusCode) {
        if (statusCode != 32) {
            activity.followState = PocketActivity.FollowState.FOLLOW;
            activity.updateFollowButtons();
        }
    }
}
