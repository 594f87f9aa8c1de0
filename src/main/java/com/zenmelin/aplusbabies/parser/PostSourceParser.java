/*
 * Parses a source-detail reply into a PostSourceVo. After the code and message it reads the page
 * number, the source's own description, and a list of posts as MainListItemVo.MainListResult
 * entries. Here the posts are a plain array directly under data, not an object holding results as
 * in the pocket detail reply. A reply without data returns early with only the status fields set.
 */
package com.zenmelin.aplusbabies.parser;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.MainListItemVo;
import com.zenmelin.aplusbabies.Vo.PostSourceVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostSourceParser extends ResponseParser{

	@Override
	public BaseVo parse(String response) throws JSONException {
		return parsePostSource(response);
	}
	
	/**
	 * 来源详情
	 */
	public PostSourceVo parsePostSource(String orgData) throws JSONException{
		
		PostSourceVo vo = new PostSourceVo();
		JSONObject root = new JSONObject(orgData);
		if(root != null){
			
			vo.retCode = root.optInt("retCode");
			vo.retMsg = root.optString("retMsg");
			
			// An error reply carries no "data"; then only the code and message are filled in.
			JSONObject data = root.optJSONObject("data");
			if(data == null){
				return vo;
			}
			// page is read whether or not source is present, so a reply holding only posts still
			// records its page.
			vo.page = data.optInt("page");
			JSONObject source = data.optJSONObject("source");
			
			if(source != null){
				vo.icon = source.optString("icon");
				vo.introduction = source.optString("introduction");
				vo.name = source.optString("name");
				
				vo.id = source.optInt("id");
				vo.type = source.optInt("type");
			}
			
			JSONArray postsArray = data.optJSONArray("postsList");
			if(postsArray != null && postsArray.length() > 0){
				for(int i=0;i<postsArray.length();i++){
					// Elements that are not objects give null and are skipped, so postsList can be
					// shorter than the array.
					JSONObject json = postsArray.optJSONObject(i);
					if(json != null){
						MainListItemVo.MainListResult result = new MainListItemVo.MainListResult();
						
						JSONObject classify = json.optJSONObject("classify");
						if(classify != null){
							// Values go into the result's nested classify object, unlike the
							// prefixed classify_ fields used for pocket items.
							result.classify.color = classify.optString("color");
							result.classify.id = classify.optInt("id");
							result.classify.type = classify.optInt("type");
							result.classify.icon = classify.optString("icon");
							result.classify.name = classify.optString("name");
							result.classify.somallIcon = classify.optString("somallIcon");
						}
						
						result.commentCount = json.optInt("commentCount");
						result.id = json.optInt("id");
						result.likeCount = json.optInt("likeCount");
						result.type = json.optInt("type");
						result.introduction = json.optString("introduction");
						result.photoUrl = json.optString("photoUrl");
						result.title = json.optString("title");
						
						vo.postsList.add(result);
					}
				}
			}
			
		}
		
		return vo;
	}
}
