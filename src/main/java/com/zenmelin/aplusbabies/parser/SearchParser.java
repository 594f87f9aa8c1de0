/*
 * Parses a search reply into a SearchResultVo. It reads the code, message, searched keyword, user
 * hit count and next-page link, then one SearchUsers per entry of data.users.results. A missing
 * data object or an empty users list returns the object as filled so far.
 */
package com.zenmelin.aplusbabies.parser;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.SearchResultVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchParser extends ResponseParser{
	@Override
	public BaseVo parse(String json) throws JSONException {
		return parseSearchResult(json);
	}

	public SearchResultVo parseSearchResult(String json) throws JSONException {
		SearchResultVo searchResult = new SearchResultVo();
		JSONObject jsonObject = new JSONObject(json);
		if (jsonObject == null)
			return searchResult;
		searchResult.retCode = jsonObject.optInt("retCode");
		searchResult.retMsg = jsonObject.optString("retMsg");
		
		JSONObject data = jsonObject.optJSONObject("data");
		if (data == null)
			return searchResult;
		searchResult.keyword = data.optString("keyWord");
		
		JSONObject usersObject = data.optJSONObject("users");
		// The users object is read without a presence check, so data is expected to contain it.
		searchResult.usersCount = usersObject.optInt("count");
		searchResult.usersNext = usersObject.optString("next");

		JSONArray usersArray = usersObject.optJSONArray("results");
		// count and next are already stored when the list is empty, so an empty page still reports
		// the total.
		if (usersArray == null || usersArray.length() <= 0)
			return searchResult;
		for (int i = 0; i < usersArray.length(); i++) {
			SearchResultVo.SearchUsers users = new SearchResultVo.SearchUsers();
			JSONObject object = usersArray.optJSONObject(i);
			// Each user keeps the id, display name, avatar URL and status, in array order.
			users.id = object.optInt("id");
			users.displayName = object.optString("displayName");
			users.avatarUrl = object.optString("avatarUrl");
			users.status = object.optInt("status");
			searchResult.users.add(users);
		}
		return searchResult;
	}
}
