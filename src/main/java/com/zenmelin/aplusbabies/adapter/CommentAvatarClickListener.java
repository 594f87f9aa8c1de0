/*
 * Opens PersonalCenterActivity for the author of one comment, passing the user's id under
 * "intent_key_user_id" and starting it through the adapter's activity; the comment must have a
 * non-null user when clicked.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Intent;
import android.view.View;

import com.zenmelin.aplusbabies.Activity.PersonalCenterActivity;
import com.zenmelin.aplusbabies.Vo.CommentListVo;

 class CommentAvatarClickListener implements View.OnClickListener{
	
	 final CommentListVo.CommentVo comment;
	 final CommentAdapter adapter;
	 
	 CommentAvatarClickListener(CommentAdapter adapter,CommentListVo.CommentVo comment){
		 this.adapter = adapter;
		 this.comment = comment;
	 }
	 
	@Override
	public void onClick(View v) {
		// 进入个人中心
		Intent intent = new Intent(adapter.activity, PersonalCenterActivity.class);
		intent.putExtra("intent_key_user_id", comment.user.id);
		adapter.activity.startActivity(intent);
	}
	 
}
