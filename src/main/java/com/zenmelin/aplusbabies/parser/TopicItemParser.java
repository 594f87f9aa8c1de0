/*
 * Parses a single topic-post reply into a TopicItemVo. The top level supplies the code, message
 * and topic title; topicPostInfo supplies the post's author, counters, babies and content lines. A
 * null or empty response returns null instead of a value object, so callers of parse must handle a
 * null BaseVo.
 */
package com.zenmelin.aplusbabies.parser;

import android.text.TextUtils;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.TopicItemVo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某一个专题项
 * 
 * 内容
 *
 */
public class TopicItemParser extends ResponseParser{

	@Override
	public BaseVo parse(String response) throws JSONException {
		return parseTopicItem(response);
	}
	
	public TopicItemVo parseTopicItem(String response) throws JSONException{

		TopicItemVo vo = null;
		
		// TextUtils.isEmpty is true for both null and "", so neither value reaches the JSONObject
		// constructor.
		if(TextUtils.isEmpty(response)){
			return null;
		}else{
			JSONObject obj = new JSONObject(response);
			vo = new TopicItemVo();

			vo.retCode = obj.optInt("retCode");
			vo.retMsg = obj.optString("retMsg");
			vo.topicTitle = obj.optString("topicTitle");
			// When "topicPostInfo" is absent, only the code, message and title are
			// filled in.
			JSONObject topicPostInfo = obj.optJSONObject("topicPostInfo");
			if(topicPostInfo == null){
				return vo;
			}
			
			vo.backend = topicPostInfo.optString("backend");
			vo.canProfile = topicPostInfo.optInt("canProfile");
			vo.id = topicPostInfo.optInt("id");
			vo.isLike = topicPostInfo.optInt("isLike");
			vo.likeCount = topicPostInfo.optInt("likeCount");
			vo.userAvatar = topicPostInfo.optString("userAvatar");
			vo.userId = topicPostInfo.optInt("userId");
			vo.userName = topicPostInfo.optString("userName");
			vo.timestamp = topicPostInfo.optString("timestamp");
			
			vo.commentCount = topicPostInfo.optInt("commentCount");
			
			JSONArray babies = topicPostInfo.optJSONArray("babies");
			if(babies != null && babies.length() > 0){
				// The babies list is created only when the array has entries; otherwise vo.babies
				// keeps whatever TopicItemVo starts with.
				vo.babies = new ArrayList<String>();
				for(int i=0;i<babies.length();i++){
					vo.babies.add(babies.optString(i));
				}
			}
			
			JSONArray content = topicPostInfo.optJSONArray("content");
			if(content != null && content.length() > 0){
				// newContent is likewise created only for a non-empty content array. TopicParser2
				// instead always creates it for its items.
				vo.newContent = new ArrayList<String>();
				for(int i=0;i<content.length();i++){
					vo.newContent.add(content.getString(i));
				}
			}
			
		}
		return vo;
	}
}
