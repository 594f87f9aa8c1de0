/*
 * Reacts to the delete option of a comment's long-press menu by showing a confirmation dialog.
 * Confirming hands this listener and its comment to CommentDeleteConfirmListener, which sends the
 * actual request.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

import com.zenmelin.aplusbabies.Dialogs.ConfirmDialog;
import com.zenmelin.aplusbabies.Vo.CommentListVo;

class CommentDeleteClickListener implements View.OnClickListener {

    final CommentItemLongClickListener owner;
    final CommentListVo.CommentVo comment;

    CommentDeleteClickListener(CommentItemLongClickListener owner, CommentListVo.CommentVo comment){
        this.owner = owner;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        ConfirmDialog dialog = new ConfirmDialog(owner.activity, "你确定要删除评论吗？",
                new CommentDeleteConfirmListener(this));
        dialog.show();
    }
}
