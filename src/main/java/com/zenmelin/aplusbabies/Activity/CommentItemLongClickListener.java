/*
 * Offers deletion only for the user's own comments. On a long press it looks up the comment and,
 * if the author id equals the stored user id, shows a one-option delete dialog.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;
import android.widget.AdapterView;

import com.zenmelin.aplusbabies.Dialogs.SingleLineDialog;
import com.zenmelin.aplusbabies.Vo.CommentListVo;
import com.zenmelin.aplusbabies.Vo.SimpleUserVo;
import com.zenmelin.aplusbabies.util.Logger;
import com.zenmelin.aplusbabies.util.SpUtil;

class CommentItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final ExpectantCommActivity activity;

    CommentItemLongClickListener(ExpectantCommActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug(activity.pageName,"长按进入");
        CommentListVo.CommentVo comment = activity.adapter.getComment(position);
        SimpleUserVo src = comment.user;
            // A comment with no user never gets the dialog.
            if(src != null && src.id == SpUtil.getInstance().getUserId(activity)){
                SingleLineDialog dialog = new SingleLineDialog(activity, "删除评论", new CommentDeleteClickListener(this, comment));
                dialog.show();
            }
        // Returning false leaves the long press unconsumed, so the list may still deliver a
        // regular item click afterwards.
        return false;
    }
}
