/*
 * Parses a topic-series page into a TopicVo: top-level status and server time, the series
 * description from topicInfo, a hot list and a paged results list. Both lists hold TopicItemVo
 * entries, in array order, filled with the same post fields that TopicItemParser reads from
 * topicPostInfo. The hot list comes from the top-level topicHot array. The results sit inside the
 * topic object together with count, next and previous.
 */
package com.zenmelin.aplusbabies.parser;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.TopicItemVo;
import com.zenmelin.aplusbabies.Vo.TopicVo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系列专题解析类
 *
 */
public class TopicParser2 extends ResponseParser{

	@Override
	public BaseVo parse(String response) throws JSONException {
		return parseTopic(response);
	}
	
	public TopicVo parseTopic(String response) throws JSONException{
		
		TopicVo vo = new TopicVo();
		
		JSONObject obj = new JSONObject(response);
		if(obj != null){
			vo.retCode = obj.optInt("retCode");
			vo.retMsg = obj.optString("retMsg");
			// optDouble returns NaN, not 0, when serverTime is missing, so only Double.isNaN
			// detects an absent value.
			vo.servertime = obj.optDouble("serverTime");
			
			// 专题信息
			JSONObject topicInfo = obj.optJSONObject("topicInfo");
			if(topicInfo != null){
				vo.introduction = topicInfo.optString("introduction");
				vo.likeCount = topicInfo.optInt("likeCount");
				// photos is read as a single string, not as an array.
				vo.photos = topicInfo.optString("photos");
				vo.title = topicInfo.optString("title");
				vo.release = topicInfo.optString("release");
			}
			
			
			// 热门专题
			JSONArray topicHot = obj.optJSONArray("topicHot");
			if(topicHot != null && topicHot.length() > 0){
				for(int i=0;i<topicHot.length();i++){
					JSONObject item = topicHot.optJSONObject(i);
					// Non-object entries are skipped, so vo.hot can hold fewer items than
					// topicHot.
					if(item != null){
						TopicItemVo itemVo = new TopicItemVo();
						itemVo.backend = item.optString("backend");
						itemVo.canProfile = item.optInt("canProfile");
						itemVo.id = item.optInt("id");
						itemVo.isLike = item.optInt("isLike");
						itemVo.likeCount = item.optInt("likeCount");
						itemVo.userAvatar = item.optString("userAvatar");
						itemVo.userId = item.optInt("userId");
						itemVo.userName = item.optString("userName");
						itemVo.timestamp = item.optString("timestamp");
						
						itemVo.commentCount = item.optInt("commentCount");
						JSONArray babies = item.optJSONArray("babies");
						if(babies != null && babies.length() > 0){
							// babies is created only for a non-empty array, so a hot item can
							// leave it unset, while newContent below is always created.
							itemVo.babies = new ArrayList<String>();
							for(int k=0;k<babies.length();k++){
								itemVo.babies.add(babies.optString(k));
							}
						}
						JSONArray newContents = item.optJSONArray("content");
						// 初始化
						itemVo.newContent = new ArrayList<String>();
						if(newContents != null && newContents.length() > 0){
							for(int k=0;k<newContents.length();k++){
								itemVo.newContent.add(newContents.getString(k));
							}
						}
						
						vo.hot.add(itemVo);
					}
				}
			}
			
			JSONObject topic = obj.optJSONObject("topic");
			if(topic != null){
				vo.count = topic.optInt("count");
				// getString throws JSONException when next or previous is absent. The exception
				// reaches the caller, and the partly filled vo is never returned.
				vo.next = topic.getString("next");
				vo.previous = topic.getString("previous");
				
				JSONArray resultsArray = topic.optJSONArray("results");
				// Results entries are parsed with the same steps as hot items, including the
				// always-created newContent. A field added to one loop must be added to the other
				// to keep both lists alike.
				if(resultsArray != null && resultsArray.length() > 0){
					for (int i = 0; i < resultsArray.length(); i++) {
						JSONObject json = resultsArray.optJSONObject(i);
						if(json != null){
							TopicItemVo item = new TopicItemVo();
							item.backend = json.optString("backend");
							item.canProfile = json.optInt("canProfile");
							item.id = json.optInt("id");
							item.isLike = json.optInt("isLike");
							item.likeCount = json.optInt("likeCount");
							item.userAvatar = json.optString("userAvatar");
							item.userId = json.optInt("userId");
							item.userName = json.optString("userName");
							item.timestamp = json.optString("timestamp");
							
							item.commentCount = json.optInt("commentCount");
							JSONArray babies = json.optJSONArray("babies");
							if(babies != null && babies.length() > 0){
								item.babies = new ArrayList<String>();
								for(int j=0;j<babies.length();j++){
									item.babies.add(babies.optString(j));
								}
							}
							
							JSONArray contents = json.optJSONArray("content");
							item.newContent = new ArrayList<String>();
							if (contents != null && contents.length() > 0) {
								for(int j=0;j<contents.length();j++){
									item.newContent.add(contents.getString(j));
								}
							}
							
							vo.results.add(item);
						}
					}
				}
			}
			
		}
		return vo;
	}

}
