/*
 * Turns the splash-screen reply into a RecAppListVo, adding one RecAppVo per object in
 * data.splashList in array order. Entries that are not objects are skipped, and missing keys
 * become 0 or empty strings.
 */
package com.zenmelin.aplusbabies.parser;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.RecAppListVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecAppListParser extends ResponseParser{

	@Override
	public BaseVo parse(String response) throws JSONException {
		return parseRecAppList(response);
	}
	
	/**
	 * 欢迎页广告解析
	 */
	public RecAppListVo parseRecAppList(String orgData) throws JSONException{
		
		RecAppListVo dataVo = new RecAppListVo();
		
		JSONObject root = new JSONObject(orgData);
		if(root != null){
			dataVo.retCode = root.optInt("retCode");
			dataVo.retMsg = root.optString("retMsg");
			JSONObject data = root.optJSONObject("data");
			
			if(data != null){
				JSONArray splashList = data.optJSONArray("splashList");
				if(splashList != null && splashList.length() > 0){
					for (int i = 0; i < splashList.length(); i++) {
						JSONObject temp = splashList.optJSONObject(i);
						if(temp != null){
							RecAppListVo.RecAppVo appVo = new RecAppListVo.RecAppVo();
							appVo.name = temp.optString("name");
							appVo.icon = temp.optString("icon");
							appVo.introduction = temp.optString("introduction");
							appVo.downloadUrl = temp.optString("downloadUrl");
							// weight is copied as sent. Nothing here sorts or filters the list by
							// it.
							appVo.weight = temp.optInt("weight");
							// timestamp is kept as the reply's string and is not converted to a
							// number.
							appVo.timestamp = temp.optString("timestamp");
							
							dataVo.splashList.add(appVo);
						}
					}
				}
			}
		}
		
		return dataVo;
	}

}
