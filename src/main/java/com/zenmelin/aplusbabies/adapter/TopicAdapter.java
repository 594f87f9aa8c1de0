/*
 * Shows one topic's items as a single list: hot items first when present, then all results, with a
 * header on the first row of each section. getView fills each recycled row with the author, a time
 * relative to the topic's server time, like and comment counts, and a preview of at most five text
 * lines and one image. The adapter handles every row's clicks. Likes send an API request whose
 * TopicLikeCallback broadcasts success, comments open the comments screen, and avatars open the
 * user's page. Count views share one TopicViewUpdater that redraws them from their tagged item
 * when a broadcast arrives.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Activity.NewTopicCommentsActivity;
import com.zenmelin.aplusbabies.Activity.PersonalCenterActivity;
import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.TopicItemVo;
import com.zenmelin.aplusbabies.Vo.TopicVo;
import com.zenmelin.aplusbabies.Widget.BroadcastReceiverLinearLayout;
import com.zenmelin.aplusbabies.Widget.RoundImageViewByXfermode;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.CommonUtils;

import java.util.List;

public class TopicAdapter extends BaseAdapter implements View.OnClickListener{
	
	
	private TopicVo topic;
	BaseActivity activity;
	/**
	 * Screen width less 44dp; used as the exact width when measuring preview text and as the base
	 * for image heights.
	 */
	private int contentWidth = 0;
	
	public TopicAdapter(BaseActivity activity){
		this.activity = activity;
		this.contentWidth = CommonUtils.getScreenWidth(activity) - CommonUtils.dipToPx(activity, 44);
	}
	
	public void setTopic(TopicVo topic){
		this.topic = topic;
		notifyDataSetChanged();
	}
	
	/**
	 * Puts the current results before the new page's results, then adopts the new topic object (its
	 * hot list, count and servertime). Example: current [a,b] plus new [x] gives [a,b,x].
	 */
	public void appendTopic(TopicVo topic){
		// A null topic or one with no results is ignored, leaving the current data as it is.
		if(topic != null && !CommonUtils.isEmpty(topic.results)){
			if(getCount() != 0)
				topic.results.addAll(0, this.topic.results);
			this.topic = topic;
			notifyDataSetChanged();
		}
	}
	
	public TopicVo getTopic(){
		return this.topic;
	}
	
	@Override
	public int getCount() {
		// Zero whenever results are empty, even if hot items exist; otherwise hot and results add
		// up, e.g. 2 hot and 10 results give 12 rows.
		return topic == null || CommonUtils.isEmpty(topic.results) ? 0
				: CommonUtils.isEmpty(topic.hot) ? topic.results.size() :
					topic.results.size() + topic.hot.size();
	}

	@Override
	public Object getItem(int position) {
		return getTopicItem(position);
	}

	/**
	 * Positions below hot.size() read hot items, later ones read results shifted by that size:
	 * with 2 hot items, position 3 is results[1].
	 */
	public TopicItemVo getTopicItem(int position) {
		TopicItemVo vo = null;
		if(getCount() == 0){
			vo = null;
		}else if(CommonUtils.isEmpty(topic.hot)){
			vo = topic.results.get(position);
		}else if(position < topic.hot.size()){
			vo = topic.hot.get(position);
		}else{
			vo = topic.results.get(position - topic.hot.size());
		}
		return vo;
	}
	
	/**
	 * 0: 无分类标题, 1: 全部讨论标题, 2: 热门讨论标题
	 */
	public int getCategoryType(int position){
		// With 2 hot items, position 0 gives 2, position 2 gives 1 and all others 0; without hot
		// items only position 0 gives 1.
		int type = 0;
		if(topic != null){
			if(CommonUtils.isEmpty(topic.hot)){
				type = position == 0 ? 1 : 0;
			}else{
				if(position < topic.hot.size())
					type = position == 0 ? 2 : 0;
				else
					type = position == topic.hot.size() ? 1 : 0;
			}
		}
		return type;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_new_topic, null, false);
			holder = new TopicViewHolder();
			holder.categoryView = (TextView) convertView.findViewById(R.id.tv_new_topic_category);
			holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.ll_new_topic_content);
			holder.avatarView = (RoundImageViewByXfermode) convertView.findViewById(R.id.iv_new_topic_user_avatar);
			holder.babiesView = (TextView) convertView.findViewById(R.id.tv_new_topic_babies);
			holder.userNameView = (TextView) convertView.findViewById(R.id.tv_new_topic_user_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_new_topic_time);
			holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.ll_new_topic_comment);
			holder.likeParent = (BroadcastReceiverLinearLayout) convertView.findViewById(R.id.ll_new_topic_like_parent);
			holder.likeView = (TextView) convertView.findViewById(R.id.tv_new_topic_like);
			holder.commentParent = (BroadcastReceiverLinearLayout) convertView.findViewById(R.id.ll_new_topic_comment_parent);
			holder.commentCountView = (TextView) convertView.findViewById(R.id.tv_new_topic_comment);
			convertView.setTag(holder);
		}else{
			holder = (TopicViewHolder) convertView.getTag();
		}
		TopicItemVo vo = getTopicItem(position);
		if(vo == null)
			return convertView;
		
		switch (getCategoryType(position)) {
		case 0:
			holder.categoryView.setVisibility(View.GONE);
			break;
		case 1:
			holder.categoryView.setVisibility(View.VISIBLE);
			holder.categoryView.setText("全部讨论 " + topic.count);
			// The all-results header sits 13dp from the top when it opens the list, but only 1dp
			// when it follows the hot section.
			if(CommonUtils.isEmpty(topic.hot)){
				holder.categoryView.setPadding(CommonUtils.dipToPx(activity, 9),
						CommonUtils.dipToPx(activity, 13),
						0, CommonUtils.dipToPx(activity, 12));
			}else{
				holder.categoryView.setPadding(CommonUtils.dipToPx(activity, 9),
						CommonUtils.dipToPx(activity, 1),
						0, CommonUtils.dipToPx(activity, 12));
				
			}
			break;
		case 2:
			holder.categoryView.setText("热门讨论");
			holder.categoryView.setVisibility(View.VISIBLE);
			holder.categoryView.setPadding(CommonUtils.dipToPx(activity, 9),
					CommonUtils.dipToPx(activity, 13),
					0, CommonUtils.dipToPx(activity, 12));
			break;

		default:
			break;
		}
		
		AplusApplication.getInstance().displayImage(vo.userAvatar, holder.avatarView);
		holder.userNameView.setText(vo.userName);
		holder.babiesView.setText(joinBabies(vo.babies));
		// servertime is scaled by 1000 and passed as the reference against which the item's
		// timestamp is formatted.
		holder.timeView.setText(CommonUtils.formatTime(vo.timestamp, 
				(long) (topic.servertime * 1000.0)));
		updateCommentView(holder.commentCountView, vo.commentCount);
		updateLikeView(holder.likeView, vo.likeCount, vo.isLike == 1);
		
		//拼接内容
		holder.commentLayout.removeAllViews();
		// The layout was just emptied because a recycled row still holds the previous item's
		// views; lineCount counts text lines shown so far.
		int lineCount = 0;
		boolean hasImage = false;
		if(vo.newContent != null){
			for(String content: vo.newContent){
				if(CommonUtils.isImageContent(content)){
					// Only the first image is shown; a second image ends the whole preview,
					// including any text after it.
					if(hasImage == true) break;
					hasImage = true;
					String[] imgUrl = CommonUtils.parseImageContent(content);
					ImageView imgView = new ImageView(activity);
					imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// Height is contentWidth times element 2 over element 1 of the parsed content,
					// so 600 over 800 on a 1000px width gives 750px.
					float scale = Float.parseFloat(imgUrl[2]) / Float.parseFloat(imgUrl[1]);
					float height = scale * contentWidth;
					LayoutParams imgParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) height);
					// An image at the top of the preview gets no top margin; after text it gets
					// 8.5dp.
					if(lineCount == 0){
						imgParams.setMargins(0, 0, 0, CommonUtils.dipToPx(activity, 16));
					}else {
						imgParams.setMargins(0, CommonUtils.dipToPx(activity, 8.5f), 0, CommonUtils.dipToPx(activity, 16));
					}
					imgView.setLayoutParams(imgParams);
					holder.commentLayout.addView(imgView);
					imgView.setImageResource(R.drawable.img_loading_topic);
					AplusApplication.getInstance().displayImage(imgUrl[0], imgView);
				}else{
					if(lineCount >= 5) break;
					//如果是第一个并首行是空的
					String text = lineCount == 0 ? content.trim() : content;
					// Only the piece read while no lines are shown yet is trimmed, so leading
					// blank lines vanish; a piece that is empty is skipped without adding a view.
					if(TextUtils.isEmpty(text)) continue;
					TextView textView = new TextView(activity);
					textView.setLineSpacing(CommonUtils.dipToPx(activity, 7.5f), 1);
					LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					textView.setLayoutParams(textParams);
					textView.setTextSize(14);
					textView.setTextColor(activity.getResources().getColor(R.color.color_text_rec_title));
					textView.setEllipsize(TruncateAt.END);
					textView.setText(text);
					textView.setIncludeFontPadding(false);
					// Measured at the exact content width so getLineCount reflects the wrapped
					// line count before the view is laid out.
					textView.measure(MeasureSpec.makeMeasureSpec(
							contentWidth, MeasureSpec.EXACTLY), MeasureSpec.EXACTLY);
					int textLines = textView.getLineCount();
					// A piece that would reach five lines is capped to the lines left: with 3
					// lines shown, it may show at most 2 more, ellipsized at the end.
					if((lineCount + textLines) >= 5){
						textView.setMaxLines(5 - lineCount);
					}
					lineCount += textView.getLineCount();
					holder.commentLayout.addView(textView);
				}
			}
		}
		//如果最后一行是空的
		while (true) {
			// Walks back from the last child: blank trailing text views are removed one by one, a
			// trailing image gets a 7.5dp bottom margin instead of 16dp, and the walk stops at
			// non-blank text, an image or an empty layout.
			View lastView = holder.commentLayout.getChildAt(holder.commentLayout.getChildCount() - 1);
			if(lastView == null) break;
			if(lastView instanceof ImageView){
				LayoutParams params = (LayoutParams) lastView.getLayoutParams();
				if(lineCount == 0){
					params.setMargins(0, 0, 0, CommonUtils.dipToPx(activity, 7.5f));
				}else{
					params.setMargins(0, CommonUtils.dipToPx(activity, 8.5f), 0, CommonUtils.dipToPx(activity, 7.5f));
				}
				lastView.setLayoutParams(params);
				break;
			}
			if(lastView instanceof TextView){
				String lastText = ((TextView)lastView).getText().toString().trim();
				if(TextUtils.isEmpty(lastText)){
					holder.commentLayout.removeView(lastView);
					continue;
				}else{
					break;
				}
			}
		}
		
		// Each clickable view carries the current item in its tag, so onClick and the updater act
		// on the item this recycled row now shows.
		holder.avatarView.setTag(vo);
		holder.avatarView.setOnClickListener(this);
		holder.likeParent.setTag(vo);
		holder.likeParent.setOnClickListener(this);
		// Both parents register the one shared updateReceiver under the action that redraws their
		// count.
		holder.likeParent.registerReceiver("broadcast_new_topic_like_update_view", 
				updateReceiver);
		holder.commentParent.setTag(vo);
		holder.commentParent.setOnClickListener(this);
		holder.commentParent.registerReceiver("broadcast_new_topic_comment_count_update_view", 
				updateReceiver);
		
		return convertView;
	}
	
	private void likeTopicItem(TopicItemVo topicItem){
		if(topicItem == null) return;
		ApiRequest request;
		String actionName = "取消点赞";
		// isLike 0 sends a POST to like the item; any other value sends a DELETE to remove the
		// like; the action name goes to the callback.
		if(topicItem.isLike == 0){
			// 点赞
			request = new ApiRequestImpl(activity, "topic/topic_item_liker/", 
					ApiRequest.HttpMethod.post, null);
			actionName = "点赞";
		}else{
			// 取消赞
			request = new ApiRequestImpl(activity, "topic/item/topic_item_liker/", 
					ApiRequest.HttpMethod.delete, null);
		}
		request.addParam("TopicItemId", "" + topicItem.id);
		activity.requestWithDefaultMessage(request, new TopicLikeCallback(this,
				actionName, topicItem));
	}
	
	/**
	 * One instance is shared by every row's like and comment parents.
	 */
	private TopicViewUpdater updateReceiver = new TopicViewUpdater(this);
	
	static class TopicViewHolder{
		public TextView categoryView;
		public RelativeLayout contentLayout;
		public RoundImageViewByXfermode avatarView;
		public TextView babiesView;
		public TextView userNameView;
		public TextView timeView;
		public LinearLayout commentLayout;
		public BroadcastReceiverLinearLayout likeParent;
		public TextView likeView;
		public BroadcastReceiverLinearLayout commentParent;
		public TextView commentCountView;
	}
	
	/**
	 * 刷新点赞View
	 */
	public void updateLikeView(TextView likeView, int likeCount, boolean isLike){
		Drawable likeDrawable;
		if(isLike){
			likeDrawable = activity.getResources().getDrawable(R.drawable.icon_liked_topic);
		}else{
			likeDrawable = activity.getResources().getDrawable(R.drawable.icon_like_topic);
		}
		// Both bounds use the minimum width, so the icon is drawn square.
		likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumWidth());
		likeView.setCompoundDrawables(likeDrawable, null, null, null);
		// With no likes the text is empty and the padding zero, leaving only the icon; 3 likes
		// shows "3" with 10dp padding.
		if(likeCount <= 0){
			likeView.setText("");
			likeView.setCompoundDrawablePadding(0);
		}else{
			likeView.setText(""+likeCount);
			likeView.setCompoundDrawablePadding(CommonUtils.dipToPx(activity, 10));
		}
	}
	
	final void updateCommentView(TextView commentView, int commentCount){
		// Same rule as the like count; the icon already on this view is left as it is.
		if(commentCount <= 0){
			commentView.setText("");
			commentView.setCompoundDrawablePadding(0);
		}else{
			commentView.setText(""+commentCount);
			commentView.setCompoundDrawablePadding(CommonUtils.dipToPx(activity, 10));
		}
	}
	
	private String joinBabies(List<String> babies){
		// A null or empty list gives an empty string; otherwise names are joined with commas and
		// no spaces.
		if(CommonUtils.isEmpty(babies)){
			return "";
		}
		StringBuffer baby = new StringBuffer();
		for (int i = 0; i < babies.size(); i++) {
			if(i > 0)
				baby.append(",");
			baby.append(babies.get(i));
		}
		return baby.toString();
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; each view's tag holds the row's item set in
		// getView.
		switch (v.getId()) {
		case R.id.ll_new_topic_like_parent:
			//点赞
			likeTopicItem((TopicItemVo) v.getTag());
			break;
		case R.id.ll_new_topic_comment_parent:
			//评论
			TopicItemVo vo = (TopicItemVo) v.getTag();
			Intent intent = new Intent(activity, NewTopicCommentsActivity.class);
			// The topic title is copied into the item before it is put in the intent; the reply id
			// 0 goes along with it.
			vo.topicTitle = topic.title;
			intent.putExtra("intent_key_topic_item", vo);
			intent.putExtra("intent_key_topic_id", vo.id);
			intent.putExtra("intent_key_reply_id", 0);
			activity.startActivity(intent);
			break;
		case R.id.iv_new_topic_user_avatar:
			//点击头像
			Intent avatarIntent = new Intent(activity, PersonalCenterActivity.class);
			vo = (TopicItemVo) v.getTag();
			avatarIntent.putExtra("intent_key_user_id", vo.userId);
			activity.startActivity(avatarIntent);
			break;
		default:
			break;
		}
	}

	public void removeTopicItem(int topicItemId) {
		if(getCount() == 0){
			return;
		}
			
		// An item may sit in both hot and results, so each list loses its first match; iteration
		// stops right after a removal, before the loop would continue over the changed list.
		if(!CommonUtils.isEmpty(topic.hot)){
			for(TopicItemVo hotTopicItem: topic.hot){
				if(hotTopicItem.id == topicItemId){
					topic.hot.remove(hotTopicItem);
					break;
				}
			}
		}
		
		for(TopicItemVo topicItemVo: topic.results){
			if(topicItemVo.id == topicItemId){
				topic.results.remove(topicItemVo);
				break;
			}
		}
		// The count drops by one even when no item with this id was found.
		topic.count --;
		notifyDataSetChanged();
	}

}
