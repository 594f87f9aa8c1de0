/*
 * Backs a comment list. The adapter holds one list of comments: setComments replaces it, and
 * addComments, addComment and removeComment change it in place, each calling notifyDataSetChanged
 * so the list redraws. getView binds a recycled row through a tagged view holder and writes a
 * reply prefix with a clickable span over the replied-to user's name. It also gives the avatar a
 * CommentAvatarClickListener, which reads the adapter's activity field. Until a list is set or
 * added, getCount is zero.
 */
package com.zenmelin.aplusbabies.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.CommentListVo;
import com.zenmelin.aplusbabies.Widget.TextViewFixTouchConsume;
import com.zenmelin.aplusbabies.util.BitmapUtils;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.Logger;
import com.zenmelin.aplusbabies.util.ReplyUserSpan;
import com.zenmelin.aplusbabies.util.SpanLinkMovementMethod;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
	
	/**
	 * Null until the first set or add; getCount and findCommentPosition treat null as empty.
	 */
	private List<CommentListVo.CommentVo> comments;
	BaseActivity activity;

	public CommentAdapter(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	public void setComments(List<CommentListVo.CommentVo> comments){
		this.comments = comments;
		notifyDataSetChanged();
	}

	/**
	 * Appends a loaded page after the comments already held; a null list is created first.
	 */
	public void addComments(List<CommentListVo.CommentVo> more) {
		if(comments == null)
			comments = new ArrayList<CommentListVo.CommentVo>();
		comments.addAll(more);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	/**
	 * Negative positions give null; any other position is read straight from the list, so the list
	 * must be set and the position below getCount.
	 */
	public CommentListVo.CommentVo getComment(int position) {
		CommentListVo.CommentVo comment = null;
		if(position < 0){
			comment = null;
		}else{
			comment = comments.get(position);
		}
		return comment;
	}
	
	/**
	 * Linear scan that returns the index of the first comment with this id, or -1 when none
	 * matches or the list is null or empty.
	 */
	public int findCommentPosition(int commentId){
		if(!CommonUtils.isEmpty(comments)){
			for (int i = 0; i < comments.size(); i++) {
				if(comments.get(i).id == commentId){
					return i;
				}
			}
			return -1;
		}
		return -1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		// A new row is inflated only when none is passed in; its views are found once and kept in
		// the tag for later reuse.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_post_comm, null);
			holder = new CommentViewHolder();
			holder.avatarView = (ImageView) convertView.findViewById(R.id.rivb_post_comment_item);
			holder.nicknameView = (TextView) convertView.findViewById(R.id.tv_post_comm_nickname);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_post_comm_date);
			holder.babiesView = (TextView) convertView.findViewById(R.id.tv_post_comm_babies);
			holder.contentView = (TextViewFixTouchConsume) convertView.findViewById(R.id.tv_post_comm_content);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		CommentListVo.CommentVo comment = getComment(position);
		// Avatar, name and date come from the user; they are cleared when the comment has none.
		if(comment.user != null){
			Logger.debug("ExpectantCommAdapter", position+"《------》"+ comment.user.toString());
			// Trimming requires avatarUrl to be non-null; a blank url shows the default profile
			// icon made round instead of loading an image.
			if(TextUtils.isEmpty(comment.user.avatarUrl.trim())){
				Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), 
						R.drawable.icon_profile_def);
				holder.avatarView.setImageBitmap(BitmapUtils.toRoundBitmap(bitmap));
			}else{
				AplusApplication.getInstance().displayImage(comment.user.avatarUrl, holder.avatarView);
			}
			holder.nicknameView.setText(comment.user.displayName);
			holder.dateView.setText(comment.commentTime == null ? "很久很久之前..." 
					: CommonUtils.formatDate(comment.commentTime));
		}else{
			holder.avatarView.setImageDrawable(null);
			holder.nicknameView.setText("");
			holder.dateView.setText("");
		}
		
		// babies must be non-null, since it is joined and sized before any check; the line is
		// hidden when the list is empty.
		String babies = joinBabies(comment.babies);
		if(comment.babies.size() > 0 && !TextUtils.isEmpty(babies)){
			holder.babiesView.setVisibility(View.VISIBLE);
			holder.babiesView.setText(babies);
		}else{
			holder.babiesView.setVisibility(View.GONE);
		}
		
		// The mask is set before setText so that links in the text are detected when the text is
		// applied.
		holder.contentView.setAutoLinkMask(0xf);
		if(comment.replyToUser == null){
			holder.contentView.setText(comment.content.trim());
		}else{
			StringBuilder contentBuilder = new StringBuilder();
			contentBuilder.append("回复").append(comment.replyToUser.displayName)
				.append(":").append(comment.content.trim());
			SpannableString spanableInfo = new SpannableString(contentBuilder.toString());
			// The span starts after the two-character prefix and covers only the name: replying to
			// "Ann" marks characters 2 to 5, leaving the colon and the content outside.
			spanableInfo.setSpan(new ReplyUserSpan(activity, comment), 2, 
					comment.replyToUser.displayName.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.contentView.setText(spanableInfo);
			holder.contentView.setMovementMethod(new SpanLinkMovementMethod());
		}
		
		// Set on every bind so a recycled row opens the user of the comment it now shows.
		holder.avatarView.setOnClickListener(new CommentAvatarClickListener(this, comment));
		
		return convertView;
	}
	
	static class CommentViewHolder {
		ImageView avatarView;
		TextView nicknameView;
		TextView dateView;
		TextView babiesView;
		TextViewFixTouchConsume contentView;
	}
	
	/**
	 * Joins with commas and no spaces: ["A","B"] gives "A,B", and an empty list gives an empty
	 * string.
	 */
	private String joinBabies(List<String> babies){
		StringBuffer baby = new StringBuffer();
		for (int i = 0; i < babies.size(); i++) {
			if(i > 0)
				baby.append(",");
			baby.append(babies.get(i));
		}
		return baby.toString();
	}

	/**
	 * A count of zero also covers a null list; removal matches by equals and drops only the first
	 * equal comment.
	 */
	public void removeComment(CommentListVo.CommentVo comment) {
		if(getCount() == 0) return;
		comments.remove(comment);
		notifyDataSetChanged();
	}

	/**
	 * id is the insertion index, so it must lie between 0 and the current size; a null list is
	 * created first.
	 */
	public void addComment(int id, CommentListVo.CommentVo comment) {
		if(comments == null)
			comments = new ArrayList<CommentListVo.CommentVo>();
		comments.add(id, comment);
		notifyDataSetChanged();
	}
}
