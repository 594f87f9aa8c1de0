/*
 * Parses a topic page reply into a TopicVo. From topicInfo it takes the introduction, like count,
 * photos and title; from topic it takes the total count and one TopicItemVo per result. Each item
 * holds the content, likes and the author's id, name and avatar. Both objects are read from the
 * top level of the reply, not from a data object.
 */
package com.zenmelin.aplusbabies.parser;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.TopicItemVo;
import com.zenmelin.aplusbabies.Vo.TopicVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicParser extends ResponseParser{
	@Override
	public BaseVo parse(String json) throws JSONException {

		return parseTopic(json);
	}

	public TopicVo parseTopic(String json) throws JSONException{
		TopicVo topicVo = new TopicVo();
		JSONObject jsonObject = new JSONObject(json);
		if(jsonObject == null)
			return topicVo;
		topicVo.retCode = jsonObject.optInt("retCode");
		topicVo.retMsg = jsonObject.optString("retMsg");
		// topicInfo is optional; without it those fields are left as the new TopicVo has them.
		JSONObject topicInfoObject = jsonObject.optJSONObject("topicInfo");
		if(topicInfoObject != null){
			topicVo.introduction = topicInfoObject.optString("introduction");
			topicVo.likeCount = topicInfoObject.optInt("likeCount");
			topicVo.photos = topicInfoObject.optString("photos");
			topicVo.title = topicInfoObject.optString("title");
		}
		
		JSONObject topicObject = jsonObject.optJSONObject("topic");
		if(topicObject != null){
			topicVo.count = topicObject.optInt("count");
			JSONArray jsonArray = topicObject.optJSONArray("results");
			// An empty or missing results array returns after count is stored, so count can be
			// non-zero with no items.
			if(jsonArray == null || jsonArray.length() <= 0)
				return topicVo;
			for(int i=0;i<jsonArray.length();i++){
				JSONObject object = jsonArray.optJSONObject(i);
				// Non-object entries are skipped, so results can be shorter than the array.
				if(object != null){
					TopicItemVo itemVo = new TopicItemVo();
					itemVo.backend = object.optString("backend");
					itemVo.canProfile = object.optInt("canProfile");
					itemVo.content = object.optString("content");
					itemVo.id = object.optInt("id");
					itemVo.isLike = object.optInt("isLike");
					itemVo.likeCount = object.optInt("likeCount");
					itemVo.userAvatar = object.optString("userAvatar");
					itemVo.userId = object.optInt("userId");
					itemVo.userName = object.optString("userName");
					topicVo.results.add(itemVo);
				}
			}
		}	
		return topicVo;
	}
}
