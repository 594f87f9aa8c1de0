/*
 * Maps a home-banner JSON response into a HomeBannerListVo. Paging fields and the results array
 * under data.bannersList become BannerResult entries, each with an optional labour-checklist
 * owner, an optional classify block and a vote block. parse delegates to parseHomeBannerList. A
 * missing data or bannersList leaves the vo with only the fields read so far, and vo.results is
 * replaced with a new list only when results has at least one entry.
 */
package com.zenmelin.aplusbabies.parser;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.HomeBannerListVo;
import com.zenmelin.aplusbabies.Vo.MainListItemVo;
import com.zenmelin.aplusbabies.Vo.VotePercentageVo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeBannerListParser extends ResponseParser{

	@Override
	public BaseVo parse(String json) throws JSONException {
		return parseHomeBannerList(json);
	}
	public HomeBannerListVo parseHomeBannerList(String string) throws JSONException {
		HomeBannerListVo vo = new HomeBannerListVo();
		JSONObject itemObj = new JSONObject(string);
		
		if(itemObj != null ){
			vo.retCode = itemObj.optInt("retCode");
			vo.retMsg = itemObj.optString("retMsg");
			JSONObject dataObj = itemObj.optJSONObject("data");
			if(dataObj != null){
				// data carries its own editTimestamp, separate from the editTimestamp read for
				// each result below.
				vo.editTimestamp = dataObj.optString("editTimestamp");
				JSONObject bannersListObj = dataObj.optJSONObject("bannersList");
				if(bannersListObj != null){
					vo.count = bannersListObj.optInt("count");
					vo.next = bannersListObj.optString("next");
					vo.previous = bannersListObj.optString("previous");
					JSONArray resultsArray = bannersListObj.optJSONArray("results");
					if(resultsArray != null && resultsArray.length()>0){
						// The list is replaced rather than appended to, so each parse starts its
						// results empty; with an empty or missing results array the vo keeps its
						// initial results value.
						vo.results = new ArrayList<HomeBannerListVo.BannerResult>();
						for(int i=0;i<resultsArray.length();i++){
							JSONObject resultObj = (JSONObject) resultsArray.opt(i);
							if(resultObj == null){
								continue;
							}
							HomeBannerListVo.BannerResult result = new HomeBannerListVo.BannerResult();
							result.id = resultObj.optInt("id");
							result.type = resultObj.optInt("type");
							result.photoUrl = resultObj.optString("photoUrl");
							result.title = resultObj.optString("title");
							result.editTimestamp = resultObj.optString("editTimestamp");
							result.pocketPhotoUrl = resultObj.optString("pocketPhotoUrl");
							result.commentCount = resultObj.optInt("commentCount");
							result.introduction = resultObj.optString("introduction");
							result.likeCount = resultObj.optInt("likeCount");
							result.link = resultObj.optString("link");
							JSONObject labourChecklistOwneObj = resultObj.optJSONObject("labourChecklistOwner");
							if(labourChecklistOwneObj != null){
								// The owner fields are written into result.labourChecklistOwner as
								// it stands, whereas classify below is created anew only when
								// present.
								result.labourChecklistOwner.status = labourChecklistOwneObj.optInt("status");
								result.labourChecklistOwner.id = labourChecklistOwneObj.optInt("id");
								result.labourChecklistOwner.displayName = labourChecklistOwneObj.optString("displayName");
								result.labourChecklistOwner.avatarUrl = labourChecklistOwneObj.optString("avatarUrl");
							}
							JSONObject classifyObj = resultObj.optJSONObject("classify");
							if(classifyObj != null){
								// classify reuses MainListItemVo's classify type, the same one the
								// main post list parser fills.
								result.classify = new MainListItemVo.MainListClassify();
								result.classify.somallIcon = classifyObj.optString("somallIcon");
								result.classify.icon = classifyObj.optString("icon");
								result.classify.type = classifyObj.optInt("type");
								result.classify.id = classifyObj.optInt("id");
								result.classify.name = classifyObj.optString("name");
							}
							
							JSONObject votePercentageObj = resultObj.optJSONObject("votePercentage");
							// votePercentage is read without a null check, so every banner result
							// must carry a votePercentage object.
							result.votePercentage = new VotePercentageVo();
							result.votePercentage.isVote = votePercentageObj.optBoolean("isVote");
							result.votePercentage.postId = votePercentageObj.optInt("postId");
							// voteCount is not read from votePercentage but copied from the
							// result's likeCount; for example, likeCount 12 gives voteCount 12.
							result.votePercentage.voteCount =result.likeCount;
							JSONArray optionsArray = votePercentageObj.optJSONArray("options");
							if(optionsArray!= null){
								// A present options array, even an empty one, gives a new list;
								// with no array, options keeps its VotePercentageVo default.
								result.votePercentage.options = new ArrayList<VotePercentageVo.Option>();
								for(int k=0;k<optionsArray.length();k++){
									JSONObject optionObj = optionsArray.optJSONObject(k);
									VotePercentageVo.Option option = new VotePercentageVo.Option();
									option.count = optionObj.optInt("count");
									option.photo = optionObj.optString("photo");
									// optDouble yields NaN when percentage is missing or not
									// numeric, so callers can receive NaN here.
									option.percentage = optionObj.optDouble("percentage");
									option.optionId = optionObj.optInt("optionId");
									option.option = optionObj.optString("option");
									
									result.votePercentage.options.add(option);
								}
							}		
		
							vo.results.add(result);
						}
					}
					
				}
			}
		}
	
		
		return vo;
	}

}
