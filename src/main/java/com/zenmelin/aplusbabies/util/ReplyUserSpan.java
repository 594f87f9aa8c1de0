/*
 * A clickable text span for the user a comment replies to: it draws in a fixed color resource and
 * opens that user's personal center when tapped.
 */
package com.zenmelin.aplusbabies.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenmelin.aplusbabies.Activity.PersonalCenterActivity;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.CommentListVo;

public class ReplyUserSpan extends ClickableSpan {
    private Context context;
    private CommentListVo.CommentVo comment;
    public ReplyUserSpan(Context context, CommentListVo.CommentVo comment) {
        this.context = context;
        this.comment = comment;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the color is set, without calling super, so the default link color and underline
        // are not applied.
        ds.setColor(context.getResources().getColor(R.color.color_dark_87));
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(context, PersonalCenterActivity.class);
        // The opened screen gets the user id under this extra key, and the comment's replyToUser
        // must be set by the time of the tap.
        i.putExtra("intent_key_user_id", comment.replyToUser.id);
        context.startActivity(i);
    }
}
