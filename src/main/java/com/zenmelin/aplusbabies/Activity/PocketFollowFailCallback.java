/*
 * Result handler for a follow request on the pocket screen: result code 32 leaves things as they
 * are, while any other code sets followState back to NO_FOLLOW and redraws the follow buttons.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Activity.PocketActivity.FollowState;
import com.zenmelin.aplusbabies.Vo.BaseVo;

class PocketFollowFailCallback implements BaseActivity.ResultCallback<BaseVo> {
    final PocketActivity activity;

    PocketFollowFailCallback(PocketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseVo result, int resultCode) {
        switch (resultCode) {
            case 32: break;
            default:
                activity.followState = FollowState.NO_FOLLOW;
                activity.updateFollowButtons();
                break;
        }
    }
}
