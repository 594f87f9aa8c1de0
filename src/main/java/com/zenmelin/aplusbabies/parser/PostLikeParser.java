/*
 * Reads who liked a post. parsePostLike copies the code and message and the currentUserLiked flag,
 * then appends one SimpleUserVo per entry in data.userList.results to likeUsers, in array order.
 * Missing parts leave their fields at the opt defaults.
 */
package com.zenmelin.aplusbabies.parser;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.PostLikeVo;
import com.zenmelin.aplusbabies.Vo.SimpleUserVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostLikeParser extends ResponseParser {

	@Override
	public BaseVo parse(String response) throws JSONException {
		return parsePostLike(response);
	}
	
	/**
	 * 帖子点赞详情解析
	 */
	public PostLikeVo parsePostLike(String orgData)throws JSONException{
		
		PostLikeVo vo = new PostLikeVo();
		
		JSONObject root = new JSONObject(orgData);
		if(root != null){
			
			vo.retCode = root.optInt("retCode");
			vo.retMsg = root.optString("retMsg");
			
			JSONObject data = root.optJSONObject("data");
			if(data != null){
				vo.currentUserLiked = data.optBoolean("currentUserLiked");
				
				JSONObject userList = data.optJSONObject("userList");
				if(userList != null){
					JSONArray results = userList.optJSONArray("results");
					
					if(results != null && results.length() > 0){
						for (int i = 0; i < results.length(); i++) {
							SimpleUserVo user = new SimpleUserVo();
							
							// Unlike optJSONObject, this cast throws ClassCastException when an
							// element is not a JSON object.
							JSONObject temp = (JSONObject) results.opt(i);
							
							user.avatarUrl = temp.optString("avatarUrl");
							user.displayName = temp.optString("displayName");
							user.id = temp.optInt("id");
							// optLong keeps values above Integer.MAX_VALUE (2147483647), which
							// optInt could not hold; a missing key gives 0.
							user.likeTime = temp.optLong("likeTime");
							user.status = temp.optInt("status");
							
							vo.likeUsers.add(user);
						}
					}
				}
			}
			
		}
		
		return vo;
	}

}
