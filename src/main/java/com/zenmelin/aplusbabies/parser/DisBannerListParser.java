/*
 * Turns a banner-and-column JSON response into a DisBannerListVo. It walks
 * data.bannersList.bottomBannerList into banner results, and data.columnsList.results, with each
 * column's tags, into column entries. parse is the ResponseParser entry point and only delegates
 * to parseDisBannerList. Missing objects or arrays are skipped, so a response without data yields
 * a vo holding only retCode and retMsg, and missing scalar fields take the org.json defaults of 0
 * or an empty string.
 */
package com.zenmelin.aplusbabies.parser;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.DisBannerListVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisBannerListParser extends ResponseParser {

	@Override
	public BaseVo parse(String json) throws JSONException {
		return parseDisBannerList(json);
	}

	public DisBannerListVo parseDisBannerList(String string) throws JSONException {
		DisBannerListVo vo = new DisBannerListVo();
		// The JSONObject constructor throws JSONException for text that is not a JSON object, so
		// malformed input never produces a vo.
		JSONObject itemObj = new JSONObject(string);
		
		if(itemObj != null ){
			vo.retCode = itemObj.optInt("retCode");
			vo.retMsg = itemObj.optString("retMsg");
			JSONObject dataObj = itemObj.optJSONObject("data");
			if(dataObj != null){
				JSONObject bannersListObj = dataObj.optJSONObject("bannersList");
				if(bannersListObj != null){
					JSONArray bottomListArray = bannersListObj.optJSONArray("bottomBannerList");
					if(bottomListArray != null && bottomListArray.length()>0){
						for(int i=0;i<bottomListArray.length();i++){
							// An entry that is not a JSON object fails this cast with
							// ClassCastException, which this method does not catch.
							JSONObject bottomListObj = (JSONObject) bottomListArray.opt(i);
							if(bottomListObj == null){
								continue;
							}
							DisBannerListVo.DisBannerResult bannerResult = new DisBannerListVo.DisBannerResult();
							bannerResult.color = bottomListObj.optString("color");
							bannerResult.type = bottomListObj.optInt("type"); 
							bannerResult.showCount = bottomListObj.optInt("showCount"); 
							bannerResult.photoUrl = bottomListObj.optString("photoUrl");
							bannerResult.title = bottomListObj.optString("title");
							bannerResult.insidePhotoUrl = bottomListObj.optString("insidePhotoUrl");
							bannerResult.introduction = bottomListObj.optString("introduction");
							bannerResult.link = bottomListObj.optString("link");
							
							vo.bannerResults.add(bannerResult);
						}
					}
				}
				// Columns are read independently of the banners, so either list can be filled
				// while the other stays untouched.
				JSONObject columnsListObj = dataObj.optJSONObject("columnsList");
				if(columnsListObj != null){
					// count is copied from the server as sent and is not compared with the number
					// of results actually parsed.
					vo.count = columnsListObj.optInt("count");
					JSONArray resultsArray = columnsListObj.optJSONArray("results");
					if(resultsArray != null && resultsArray.length()>0){
						for(int i=0;i<resultsArray.length();i++){
							JSONObject resultsObj = (JSONObject) resultsArray.opt(i);
							if(resultsObj == null){
								continue;
							}
							DisBannerListVo.ColumnVo columnVo = new DisBannerListVo.ColumnVo();
							columnVo.id = resultsObj.optInt("id");
							columnVo.type = resultsObj.optInt("type"); 
							columnVo.color = resultsObj.optString("color");
							columnVo.icon = resultsObj.optString("icon");
							columnVo.name = resultsObj.optString("name");
							columnVo.somallIcon = resultsObj.optString("somallIcon");
							JSONArray tagsArray = resultsObj.optJSONArray("tags");
							if(tagsArray != null && tagsArray.length() > 0){
								// Tags are added to the column being built, so a column whose tags
								// array is missing or empty keeps its tags list unchanged.
								for(int j=0;j<tagsArray.length();j++){
									JSONObject tagsObj = (JSONObject) tagsArray.opt(j);
									if(tagsObj == null){
										continue;
									}
									DisBannerListVo.TagVo tagVo = new DisBannerListVo.TagVo();
									tagVo.id = tagsObj.optInt("id");
									tagVo.name = tagsObj.optString("name");
									
									columnVo.tags.add(tagVo);
								}
							}
							
							vo.columnsList.add(columnVo);
						}
					}
				}
			}
		}
		return vo;
	}

}
