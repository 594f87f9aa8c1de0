/*
 * Loads comments into the owning VoteDetailActivity. On status 32 a non-empty list replaces the
 * stored comments and the adapter's data. A pending commentId other than -1 is scrolled to once
 * and then reset to -1, so later reloads do not jump again. The comment count is refreshed on
 * status 32 even for an empty list.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.CommentListVo;

class CommentListCallback2 implements BaseActivity.ResultCallback<CommentListVo> {
    final VoteDetailActivity owner;

    CommentListCallback2(VoteDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(CommentListVo result, int statusCode) {
        switch (statusCode) {
            case 32:
                if (result.commentList.size() > 0) {
                    owner.comments = result;
                    owner.commentAdapter.setComments(owner.comments.commentList);
                    if (owner.commentId != -1) {
                        owner.scrollToComment(owner.commentAdapter.indexOfComment(owner.commentId));
                        owner.commentId = -1;
                    }
                }
                owner.showCommentCount();
                break;
            default:
                break;
        }
    }
}
