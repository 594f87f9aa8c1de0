/*
 * Offers a delete dialog when the user long-presses one of their own comments in PostCommFrag's
 * list. The comment is looked up in the adapter by position, and a SingleLineDialog is shown only
 * when the author's id equals the stored user id.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.view.View;
import android.widget.AdapterView;

import com.zenmelin.aplusbabies.Dialogs.SingleLineDialog;
import com.zenmelin.aplusbabies.Vo.CommentListVo;
import com.zenmelin.aplusbabies.util.SpUtil;

class CommentLongClickListener implements AdapterView.OnItemLongClickListener {
    final PostCommFrag fragment;

    CommentLongClickListener(PostCommFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        CommentListVo.CommentVo comment = fragment.adapter.getComment(position);
        // A comment whose user is null never gets the dialog.
        if (comment.user != null && comment.user.id == SpUtil.getInstance().getUserId(
                fragment.getActivity())) {
            SingleLineDialog dialog = new SingleLineDialog(fragment.getActivity(),
                    "删除评论", new DeleteCommentDialogListener(this, comment));
            dialog.show();
        }
        // Returning false reports the long press as not consumed.
        return false;
    }
}
