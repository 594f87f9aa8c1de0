/*
 * Handles the comment list result for the post screen: every result is logged with its code, and
 * only code 32 with a non-null list updates the activity's comment count.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.CommentListVo;
import com.zenmelin.aplusbabies.util.Logger;

class PostCommentsCallback implements BaseActivity.ResultCallback<CommentListVo> {
    final PostActivity activity;

    PostCommentsCallback(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(CommentListVo result, int resultCode) {
        Logger.info(activity.pageName, String.format("guan loadCommentsData result  resultCode:%d," +
                "Comments:%s", resultCode, result == null ? "null" : result.toString()));
        switch (resultCode) {
            case 32:
                // A null result under code 32 leaves the displayed count unchanged.
                if (result != null) activity.setCommentCount(result.commentCount);
                break;
        }
    }
}
