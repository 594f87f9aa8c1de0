/*
 * Fills the topic comments list when a load returns and then decides where to scroll. Only status
 * code 32 is handled, and any other code leaves the screen as it is.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.CommentListVo;

class CommentsLoadCallback implements BaseActivity.ResultCallback<CommentListVo>{
    final NewTopicCommentsActivity activity;

    CommentsLoadCallback(NewTopicCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(CommentListVo vo, int statusCode) {
        switch (statusCode) {
            case 32:
                if (vo.commentList.size() > 0) {
                    activity.commentAdapter.addComments(vo.commentList);
                    // The header count is taken from the adapter after the append, so it shows the
                    // total loaded rather than this batch's size.
                    activity.commentsCountText.setText("评论 " + activity.commentAdapter.getCount());

                    // With no reply id and a logged-in user, the reply target is cleared and a
                    // scroll is scheduled. A positive reply id instead scrolls to that reply. A
                    // negative id does neither.
                    if (activity.replyId == 0 && !activity.requireLogin()) {
                        activity.resetReplyTarget();
                        activity.scheduleScroll();
                    } else if (activity.replyId > 0) {
                        activity.scrollToReply();
                    }

                } else {
                    activity.showToast("暂无评论");
                }
                break;
        }
    }
}
