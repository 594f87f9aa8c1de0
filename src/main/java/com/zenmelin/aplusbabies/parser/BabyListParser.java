/*
 * Turns a baby-list JSON response into a BabyListVo. parse delegates to parseBabyList, which
 * copies the top-level status code and message and then builds one BabyVo, with birth date, id and
 * gender, for each element of the babies array.
 */
package com.zenmelin.aplusbabies.parser;

import com.zenmelin.aplusbabies.Vo.BabyListVo;
import com.zenmelin.aplusbabies.Vo.BabyVo;
import com.zenmelin.aplusbabies.Vo.BaseVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝宝列表信息转化器
 *
 */
public class BabyListParser extends ResponseParser {

	@Override
	public BaseVo parse(String response) throws JSONException {
		return parseBabyList(response);
	}

	public BabyListVo parseBabyList(String httpResponse) throws JSONException {
		BabyListVo vo = new BabyListVo();
		// Text that is not a JSON object makes this constructor throw JSONException to the caller;
		// keys missing below fall back to the opt defaults, 0 for numbers and an empty string for
		// text.
		JSONObject jsObject = new JSONObject(httpResponse);
		if (jsObject != null) {
			vo.retCode = jsObject.optInt("retCode");
			vo.retMsg = jsObject.optString("retMsg");
			JSONArray array = jsObject.optJSONArray("babies");
			if (array != null && array.length() > 0) {
				int length = array.length();
				for (int i = 0; i < length; i++) {
					JSONObject jsObject2 = array.optJSONObject(i);
					BabyVo babyVo = new BabyVo();
					babyVo.dateOfBirth = jsObject2.optString("dateOfBirth");
					babyVo.id = jsObject2.optInt("id");
					babyVo.gender = jsObject2.optInt("gender");
					vo.list.add(babyVo);
				}
			}
		}
		return vo;
	}
}
