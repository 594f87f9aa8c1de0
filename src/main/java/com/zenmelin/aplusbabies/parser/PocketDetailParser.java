/*
 * Turns a pocket-detail JSON reply into a PocketDetailVo. parse hands the string to
 * parsePocketDetail, which copies the status code and message, then the pocket's fields and its
 * author, then one PocketItem per entry in the post list. Each nested section is optional: a
 * missing object or array leaves the matching fields as PocketDetailVo starts them, and missing
 * keys become 0, false or an empty string through the opt accessors. Text that is not a JSON
 * object throws JSONException to the caller.
 */
package com.zenmelin.aplusbabies.parser;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.PocketDetailVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PocketDetailParser extends ResponseParser{

	@Override
	public BaseVo parse(String response) throws JSONException {
		// Callers that need the concrete type can call parsePocketDetail directly and avoid
		// casting the BaseVo.
		return parsePocketDetail(response);
	}
	
	/**
	 * 口袋详情解析
	 */
	public PocketDetailVo parsePocketDetail(String orgData)throws JSONException{
		
		PocketDetailVo vo = new PocketDetailVo();
		 JSONObject root = new JSONObject(orgData);
		 if(root != null){
			 
			 vo.retCode = root.optInt("retCode");
			 vo.retMsg = root.optString("retMsg");
			 
			 JSONObject data = root.optJSONObject("data");
			 if(data != null){
				 // 口袋详情部分
				 JSONObject pocketDetail = data.optJSONObject("pocketDetail");
				 if(pocketDetail != null){
					 // The author's id is stored in pocket_master_id, kept apart from pocket_id,
					 // which is read below from the pocket object itself.
					 JSONObject author = pocketDetail.optJSONObject("author");
					 if(author != null){
						 vo.avatarUrl = author.optString("avatarUrl");
						 vo.displayName = author.optString("displayName");
						 vo.pocket_master_id = author.optInt("id");
						 vo.status = author.optInt("status");
					 }
					 
					 vo.followCount = pocketDetail.optInt("followCount");
					 vo.photosIsCover = pocketDetail.optInt("photosIsCover");
					 vo.pocket_id = pocketDetail.optInt("pocket_id");
					 vo.introduction = pocketDetail.optString("introduction");
					 vo.isFollow = pocketDetail.optBoolean("isFollow");
					 vo.itemCount = pocketDetail.optInt("itemCount");
					 vo.photoUrl = pocketDetail.optString("photoUrl");
					 vo.isPrivate = pocketDetail.optBoolean("private");
					 vo.title = pocketDetail.optString("title");
					 vo.updateTime = pocketDetail.optString("updateTime");
				 }
				 
				 // 口袋item部分
				 JSONObject postsList = data.optJSONObject("postsList");
				 if(postsList != null){
					 
					 // Posts sit one level down, in postsList.results. An empty or absent array
					 // adds nothing to vo.postsList.
					 JSONArray results = postsList.optJSONArray("results");
					 if(results != null && results.length() > 0){
						 for (int i = 0; i < results.length(); i++) {
							// Each element is cast straight to JSONObject, so an element of any
							// other kind throws ClassCastException rather than JSONException.
							JSONObject json = (JSONObject) results.opt(i);
							PocketDetailVo.PocketItem pItem = new PocketDetailVo.PocketItem();
							
							// Classify values are flattened onto the item as classify_ fields.
							// Without a classify object those fields keep their defaults.
							JSONObject classify = json.optJSONObject("classify");
							if(classify != null){
								pItem.classify_color = classify.optString("color");
								pItem.classify_icon = classify.optString("icon");
								pItem.classify_id = classify.optInt("id");
								pItem.classify_name = classify.optString("name");
								pItem.classify_somallIcon = classify.optString("somallIcon");
								pItem.classify_tags = classify.optString("tags");
								pItem.classify_type = classify.optInt("type");
							}
							
							pItem.commentCount = json.optInt("commentCount");
							pItem.pocket_item_id = json.optInt("id");
							pItem.introduction = json.optString("introduction");
							pItem.likeCount = json.optInt("likeCount");
							pItem.photoUrl = json.optString("photoUrl");
							pItem.postDate = json.optString("postDate");
							pItem.title = json.optString("title");
							pItem.type = json.optInt("type");
							
							vo.postsList.add(pItem);
						}
					 }
				 }
			 }
			 
		 }
		return vo;
	}
}
