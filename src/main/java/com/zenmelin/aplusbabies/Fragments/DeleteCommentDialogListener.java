/*
 * Second step of deleting a comment. It keeps the long-press listener and the chosen comment so
 * later steps can reach the fragment and the comment id. When clicked, it shows a ConfirmDialog
 * whose confirm button goes to ConfirmDeleteCommentListener.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.view.View;

import com.zenmelin.aplusbabies.Dialogs.ConfirmDialog;
import com.zenmelin.aplusbabies.Vo.CommentListVo;

class DeleteCommentDialogListener implements View.OnClickListener {
    final CommentLongClickListener parent;
    final CommentListVo.CommentVo comment;

    DeleteCommentDialogListener(CommentLongClickListener parent, CommentListVo.CommentVo comment) {
        this.parent = parent;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        ConfirmDialog dialog = new ConfirmDialog(parent.fragment.getActivity(),
                "你确定要删除评论吗？", new ConfirmDeleteCommentListener(this));
        dialog.show();
    }
}
