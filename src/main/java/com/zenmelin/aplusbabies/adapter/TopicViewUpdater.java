/*
 * Redraws a row's like or comment count when a broadcast reaches a layout it is registered on. It
 * takes the layout's first child as the count TextView and the layout's tag as the item. It then
 * calls updateLikeView or updateCommentView according to the intent's action. Other actions, a
 * missing child or a null tag change nothing.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.Vo.TopicItemVo;
import com.zenmelin.aplusbabies.Widget.BroadcastReceiverLinearLayout;

class TopicViewUpdater implements BroadcastReceiverLinearLayout.OnReceiveListener{
	final TopicAdapter adapter;
	TopicViewUpdater(TopicAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onReceive(Intent intent, LinearLayout view) {
		View tv = view.getChildAt(0);
		if(tv != null){
			TopicItemVo topicItem = (TopicItemVo) view.getTag();
			if(topicItem != null){
				if("broadcast_new_topic_like_update_view".equals(intent.getAction())){
					adapter.updateLikeView((TextView) tv, 
							topicItem.likeCount, topicItem.isLike == 1);
				}else if("broadcast_new_topic_comment_count_update_view".equals(intent.getAction())){
					adapter.updateCommentView((TextView) tv, 
							topicItem.commentCount);
				}
			}
		}
	}
	
}
