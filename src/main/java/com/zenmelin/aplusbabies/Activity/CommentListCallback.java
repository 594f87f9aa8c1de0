/*
 * Adds a loaded page of comments to the activity's list and redraws it; when the page is empty it
 * only shows a toast.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.CommentListVo;

class CommentListCallback implements BaseActivity.ResultCallback<CommentListVo>{

    final ExpectantCommActivity activity;

    CommentListCallback(ExpectantCommActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(CommentListVo vo, int code) {
        switch (code){
            case 32: {
                if(vo.commentList.size() > 0) {
                    activity.comments.addAll(vo.commentList);
                    activity.refreshCommentList();
                    // With userId at 0 the list keeps its scroll position after loading.
                    if(activity.userId != 0)
                        activity.scrollToUserComment();
                }else {
                    activity.showToast("暂无评论");
                }
                break;
            }
        }
    }
}
