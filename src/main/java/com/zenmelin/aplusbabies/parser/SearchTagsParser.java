/*
 * Parses a tag-only search reply into the same SearchResultVo used for full search results. It
 * fills only the keyword, the tag count, the next value and the tags list, leaving the items and
 * users lists untouched.
 */
package com.zenmelin.aplusbabies.parser;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.SearchResultVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchTagsParser extends ResponseParser{

	@Override
	public BaseVo parse(String response) throws JSONException {
		return parseSearchTags(response);
	}
	
	/**
	 * 标签搜索结果解析集合
	 */
	public SearchResultVo parseSearchTags(String orgData) throws JSONException{
		
		SearchResultVo vo = new SearchResultVo();
		
		JSONObject root = new JSONObject(orgData);
		if(root != null){
			vo.retCode = root.optInt("retCode");
			vo.retMsg = root.optString("retMsg");
			
			// An error reply carries no "data"; then only the code and message are filled in. A
			// reply with "data" is expected to hold its "tags" object.
			JSONObject data = root.optJSONObject("data");
			if(data == null){
				return vo;
			}
			vo.keyword = data.optString("keyWord");
			
			JSONObject tags = data.optJSONObject("tags");
			// The tag count and next value go to tagsCount and tagsNext, which are separate from
			// the itemCount and itemNext used by the full search.
			vo.tagsCount = tags.optInt("count");
			vo.tagsNext = tags.optString("next");
			
			JSONArray results = tags.optJSONArray("results");
			if(results != null && results.length() > 0){
				for(int i=0;i<results.length();i++){
					SearchResultVo.SearchTags tag = new SearchResultVo.SearchTags();
					
					JSONObject temp = results.optJSONObject(i);
					tag.id = temp.optInt("id");
					tag.name = temp.optString("name");
					
					vo.tags.add(tag);
				}
			}
		}
		
		return vo;
	}
}
