/*
 * Offers a delete option on a long press, but only for comments the current user wrote. It starts
 * the delete chain of a single-line dialog, then DeleteCommentClickListener, then
 * DeleteCommentRequestListener, then DeleteCommentCallback.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;
import android.widget.AdapterView;

import com.zenmelin.aplusbabies.Dialogs.SingleLineDialog;
import com.zenmelin.aplusbabies.Vo.CommentListVo;
import com.zenmelin.aplusbabies.util.Logger;
import com.zenmelin.aplusbabies.util.SpUtil;

class CommentLongClickListener implements AdapterView.OnItemLongClickListener {
    final NewTopicCommentsActivity activity;

    CommentLongClickListener(NewTopicCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug(activity.pageName, "长按进入");
        // The same offset as item clicks applies, so position 1 maps to comment 0.
        final int itemPos = (position - 1);
        if (itemPos < 0) {
            return false;
        }
        final CommentListVo.CommentVo comment = activity.commentAdapter.getComment(itemPos);
        // Comments with no user are skipped, as are comments whose author id differs from the
        // stored user id.
        if (comment.user != null
                && comment.user.id == SpUtil.getInstance().getUserId(activity)) {
            new SingleLineDialog(activity, "删除评论", new DeleteCommentClickListener(this, comment)).show();
        }
        // False is returned on every path, so the long press is never marked as consumed.
        return false;
    }
}
