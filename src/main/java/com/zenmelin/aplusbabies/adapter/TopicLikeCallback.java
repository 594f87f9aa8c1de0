/*
 * Handles a finished like or unlike request: on success it broadcasts
 * "broadcast_new_topic_like_update_data" with the item's id through the adapter's activity,
 * leaving the item and its views to whatever receives that broadcast.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Intent;

import com.zenmelin.aplusbabies.Vo.TopicItemVo;
import com.zenmelin.aplusbabies.util.JsonResponseHandler;

import org.json.JSONObject;

class TopicLikeCallback extends JsonResponseHandler{
	final TopicItemVo topicItem;
	final TopicAdapter adapter;
	TopicLikeCallback(TopicAdapter adapter,String actionName, TopicItemVo topicItem){
		super(actionName);
		this.topicItem = topicItem;
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(JSONObject resultJson) {
		//更新列表数据
		Intent intent = new Intent("broadcast_new_topic_like_update_data");
		intent.putExtra("intent_key_topic_id", topicItem.id);
		adapter.activity.sendBroadcast(intent);
	}
}
