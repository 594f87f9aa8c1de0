/*
 * Passes loaded comments for another user's expectant checklist on to the activity. Only status
 * code 32 is acted on, and other codes are ignored.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.CommentListVo;

class ExpectantCommentsCallback implements BaseActivity.ResultCallback<CommentListVo> {
    final OthersExpectantActivity activity;

    ExpectantCommentsCallback(OthersExpectantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(CommentListVo vo, int statusCode) {
        switch (statusCode) {
            case 32:
                activity.showComments(vo);
                break;
        }
    }
}
