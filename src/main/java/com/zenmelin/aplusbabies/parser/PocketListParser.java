/*
 * Converts the "my pockets" JSON reply into a PocketListVo. parse delegates to parsePocketList,
 * which reads the return code, user id and message from the top level, then builds one PocketVo
 * per object in pockets.results. Missing sections or keys fall back to the opt defaults (0, false,
 * empty string). Only text that cannot be parsed as a JSON object throws JSONException.
 */
package com.zenmelin.aplusbabies.parser;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.PocketListVo;
import com.zenmelin.aplusbabies.Vo.PocketVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PocketListParser extends ResponseParser {
	@Override
	public BaseVo parse(String response) throws JSONException {
		return parsePocketList(response);
	}
	
	/**
	 * 我的口袋列表
	 */
	public PocketListVo parsePocketList(String orgData) throws JSONException{

		PocketListVo packageVo= new PocketListVo();
		 JSONObject root = new JSONObject(orgData);
	     if(root != null){
	            packageVo.retCode = root.optInt("retCode");
	            packageVo.userId = root.optInt("userId");
	            packageVo.retMsg = root.optString("retMsg");
	            JSONObject pockets = root.optJSONObject("pockets");
	            if(pockets != null){
	               // count is copied as sent and is not checked against the number of results. It
	               // can differ from the size of packageList, which grows only with the entries
	               // actually present.
	               packageVo.count = pockets.optInt("count");
	               JSONArray resultsArray = pockets.optJSONArray("results");
	               if(resultsArray != null && resultsArray.length() > 0){
	            	   for(int i=0;i<resultsArray.length();i++){
	            		   // optJSONObject gives null for an element that is not an object, so
	            		   // that entry is skipped rather than added as an empty PocketVo. For
	            		   // example, an array of three with one string yields two items.
	            		   JSONObject json = resultsArray.optJSONObject(i);
	            		   if(json != null){
	            			   PocketVo item = new PocketVo();
	            			   item.followCount = json.optInt("followCount");
	            			   item.id = json.optInt("id");
	            			   item.itemCount = json.optInt("itemCount");
	            			   item.pocketStatus = json.optInt("pocketStatus");
	            			   item.isPrivate = json.optBoolean("private");
	            			   item.introduction = json.optString("introduction");
	            			   item.pocketUrl = json.optString("pocketUrl");
	            			   item.title = json.optString("title");
	            			   item.updateTime = json.optString("updateTime");
	            			   
	            			   packageVo.packageList.add(item);
	            		   }
	            	   }
	               }
	            }
	     }

		 return packageVo;
	}

}
