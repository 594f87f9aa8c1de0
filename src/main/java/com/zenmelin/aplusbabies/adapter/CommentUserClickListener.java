/*
 * Opens the commenter's PersonalCenterActivity when their avatar is tapped. The user id goes in
 * the "intent_key_user_id" extra, and the activity is started from the adapter's context.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Intent;
import android.view.View;

import com.zenmelin.aplusbabies.Activity.PersonalCenterActivity;
import com.zenmelin.aplusbabies.Vo.CommentListVo;

class CommentUserClickListener implements View.OnClickListener {
	final CommentListVo.CommentVo comment;
	final CommentListAdapter adapter;
	
	CommentUserClickListener(CommentListAdapter adapter, CommentListVo.CommentVo comment){
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, PersonalCenterActivity.class);
		// comment.user is non-null here, because CommentListAdapter attaches this listener only
		// when the user is set.
		intent.putExtra("intent_key_user_id", comment.user.id);
		adapter.context.startActivity(intent);
	}
}
