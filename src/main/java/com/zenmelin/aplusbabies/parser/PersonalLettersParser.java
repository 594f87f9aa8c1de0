/*
 * Parses a letter-list response into a PersonalLetters vo holding moreLetters and one Letter per
 * entry of data.letterList, each with its sender's id, avatar, display name and status. parse
 * delegates to parsePersonalLetters. Empty or null input returns null, and so does a response
 * without data.
 */
package com.zenmelin.aplusbabies.parser;

import android.text.TextUtils;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.PersonalLetters;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalLettersParser extends ResponseParser {

	@Override
	public BaseVo parse(String json) throws JSONException {
		return parsePersonalLetters(json);
	}

	public PersonalLetters parsePersonalLetters(String json)
			throws JSONException {

		PersonalLetters vo = null;

		// TextUtils.isEmpty treats null and empty text alike, so both skip parsing and return
		// null.
		if (!TextUtils.isEmpty(json)) {
			vo = new PersonalLetters();

			JSONObject itemObj = new JSONObject(json);

			vo.retCode = itemObj.optInt("retCode");
			vo.retMsg = itemObj.optString("retMsg");

			JSONObject dataObj = itemObj.optJSONObject("data");
			if (dataObj != null) {
				vo.moreLetters = dataObj.optInt("moreLetters");

				JSONArray letterListArray = dataObj.optJSONArray("letterList");

				// The list is replaced only when letterList has entries; with an empty array
				// vo.list keeps its initial value and the loop adds nothing.
				if (letterListArray.length() > 0) {
					vo.list = new ArrayList<PersonalLetters.Letter>();
				}

				for (int i = 0; i < letterListArray.length(); i++) {
					JSONObject item = letterListArray.optJSONObject(i);

					PersonalLetters.Letter letter = new PersonalLetters.Letter();

					letter.id = item.optInt("id");
					letter.letter = item.optString("letter");
					letter.type = item.optInt("type");
					letter.isRead = item.optInt("isRead");
					letter.timestamp = item.optString("timestamp");

					letter.imgHeight = item.optInt("imgHeight");
					letter.imgWidth = item.optInt("imgWidth");

					// sender is read without a null check, so each letter entry must include a
					// sender object.
					JSONObject senderObj = item.optJSONObject("sender");

					letter.senderId = senderObj.optInt("id");
					letter.senderAvatarUrl = senderObj.optString("avatarUrl");
					letter.senderDisplayName = senderObj
							.optString("displayName");
					letter.senderStatus = senderObj.optInt("status");

					// Every parsed letter gets letterStatus 0 here; the value is set by this
					// method and not read from the JSON.
					letter.letterStatus = 0;

					vo.list.add(letter);
				}
			} else {
				// no "data" object: nothing is returned
				vo = null;
			}
		}

		return vo;
	}
}
