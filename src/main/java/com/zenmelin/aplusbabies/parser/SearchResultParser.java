/*
 * Parses a combined search reply into a SearchResultVo with three independent lists: matching
 * items with their count and next value, users, and tags. Each list is filled only when its array
 * is present and non-empty. An empty or missing data object leaves everything except the code and
 * message untouched.
 */
package com.zenmelin.aplusbabies.parser;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.SearchResultVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultParser extends ResponseParser{

	@Override
	public BaseVo parse(String response) throws JSONException {
		return parseSearchResult(response);
	}
	
	/**
	 * 搜索结果集
	 */
	public SearchResultVo parseSearchResult(String orgData) throws JSONException{
		
		SearchResultVo vo = new SearchResultVo();
		
		JSONObject root = new JSONObject(orgData);
		if(root != null){
			
			vo.retCode = root.optInt("retCode");
			vo.retMsg = root.optString("retMsg");
			
			JSONObject data = root.optJSONObject("data");
			// The length check also stops at an empty {} data object, so keyword stays unset in
			// that case.
			if(data != null && data.length() > 0){
				
				vo.keyword = data.optString("keyWord");
				
				//搜索结果集
				JSONObject items = data.optJSONObject("items");
				if(items != null && items.length() > 0){
					vo.itemCount = items.optInt("count");
					// next is kept as a string; an absent key gives an empty string.
					vo.itemNext = items.optString("next");
					
					JSONArray results = items.optJSONArray("results");
					if(results != null && results.length() > 0){
						for(int i=0;i<results.length();i++){
							JSONObject temp = results.optJSONObject(i);
							SearchResultVo.SearchItem titem = new SearchResultVo.SearchItem();
							titem.id = temp.optInt("id");
							titem.matchingContent = temp.optString("matchingContent");
							titem.photoUrl = temp.optString("photoUrl");
							titem.type = temp.optInt("type");
							titem.title = temp.optString("title");
							
							vo.items.add(titem);
						}
					}
				}
				
				JSONArray users = data.optJSONArray("users");
				if(users != null && users.length() > 0){
					for(int i=0;i<users.length();i++){
						JSONObject temp = users.optJSONObject(i);
						SearchResultVo.SearchUsers su = new SearchResultVo.SearchUsers();
						su.id = temp.optInt("id");
						// displayName is read with getString, so a user entry without it throws
						// JSONException and aborts the whole parse. The other user fields fall
						// back to defaults instead.
						su.displayName = temp.getString("displayName");
						su.avatarUrl = temp.optString("avatarUrl");
						su.status = temp.optInt("status");
						
						vo.users.add(su);
					}
				}
				
				// Tags here are plain id and name pairs, the same SearchTags type that
				// SearchTagsParser fills.
				JSONArray tags = data.optJSONArray("tags");
				if(tags != null && tags.length() > 0){
					for(int i=0;i<tags.length();i++){
						JSONObject temp = tags.optJSONObject(i);
						SearchResultVo.SearchTags tag = new SearchResultVo.SearchTags();
						tag.id = temp.optInt("id");
						tag.name = temp.optString("name");
						
						vo.tags.add(tag);
					}
				}
			}
			
		}
		return vo;
	}
}
