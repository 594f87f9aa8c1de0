/*
 * Handles the "delete comment" dialog entry by asking for confirmation. It keeps the comment
 * picked by the long press, and the confirm button is wired to DeleteCommentRequestListener, which
 * reads that comment through this object.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

import com.zenmelin.aplusbabies.Dialogs.ConfirmDialog;
import com.zenmelin.aplusbabies.Vo.CommentListVo;

class DeleteCommentClickListener implements View.OnClickListener {
    final CommentLongClickListener parent;
    final CommentListVo.CommentVo comment;

    DeleteCommentClickListener(CommentLongClickListener parent, CommentListVo.CommentVo comment) {
        this.parent = parent;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        new ConfirmDialog(parent.activity, "你确定要删除评论吗？",
                new DeleteCommentRequestListener(this)).show();
    }
}
