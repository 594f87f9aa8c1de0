/*
 * On result code 32, passes the loaded comment list to MyExpectantActivity.showComments; any other
 * code is ignored without feedback.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.CommentListVo;

class MyExpectantCommentCallback implements BaseActivity.ResultCallback<CommentListVo> {

    final MyExpectantActivity activity;

    MyExpectantCommentCallback(MyExpectantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(CommentListVo commentListVo, int result) {
        switch (result) {
            case 32: // success
                activity.showComments(commentListVo);
                break;
        }
    }
}
