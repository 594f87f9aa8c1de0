/*
 * Builds a ProfileVo from a profile reply. parseProfile takes the code, user id, message and
 * avatar token from the top level, then the profile object's fields, including the babies list.
 * When there is no profile object, only the top-level values are set.
 */
package com.zenmelin.aplusbabies.parser;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.ProfileVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息解析类
 *
 */
public class ProfileParser extends ResponseParser {
	
	@Override
	public BaseVo parse(String response) throws JSONException {
		return parseProfile(response);
	}

	/**
	 * 解析个人信息
	 */
	public ProfileVo parseProfile(String orgData) throws JSONException{
		ProfileVo profileVo = new ProfileVo();
		JSONObject root = new JSONObject(orgData);
		if(root != null){
			profileVo.retCode = root.optInt("retCode");
			profileVo.userId = root.optInt("userId");
			profileVo.retMsg = root.optString("retMsg");
			// avatarToken sits beside userId at the top level, outside profile, so it is read even
			// when profile is missing.
			profileVo.avatarToken = root.optString("avatarToken");
			JSONObject profile = root.optJSONObject("profile");
			if(profile != null){
				profileVo.avatarUrl = profile.optString("avatarUrl");
	            JSONArray babies = profile.optJSONArray("babies");
	            if(babies != null && babies.length() > 0){
	            	for (int i = 0; i < babies.length(); i++) {
	            		// Each entry is added through optString, so an entry that is itself a JSON
	            		// object is stored as its JSON text.
	            		profileVo.babies.add(babies.optString(i));
					}
	            }
	            profileVo.displayName = profile.optString("displayName");
	            profileVo.followedPackets = profile.optInt("followedPackets");
	            profileVo.gender = profile.optInt("gender");
	            profileVo.id = profile.optInt("id");
	            profileVo.packets = profile.optInt("packets");
	            profileVo.location = profile.optString("location");
	            profileVo.signature = profile.optString("signature");
			}
		}
		return profileVo;
	}

}
