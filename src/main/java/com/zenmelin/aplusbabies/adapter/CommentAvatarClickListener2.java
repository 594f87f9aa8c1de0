/*
 * Opens the personal center screen for a comment's author, passing the user id and starting the
 * activity from the owning adapter's context.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Intent;
import android.view.View;

import com.zenmelin.aplusbabies.Activity.PersonalCenterActivity;
import com.zenmelin.aplusbabies.Vo.CommentListVo;

class CommentAvatarClickListener2 implements View.OnClickListener {

    final CommentAdapter2 owner;

    final CommentListVo.CommentVo comment;

    CommentAvatarClickListener2(CommentAdapter2 owner, CommentListVo.CommentVo comment) {
        this.owner = owner;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.context, PersonalCenterActivity.class);
        // comment.user is set here, because CommentAdapter2 attaches this listener only to
        // comments that have a user.
        intent.putExtra("intent_key_user_id", comment.user.id);
        owner.context.startActivity(intent);
    }
}
