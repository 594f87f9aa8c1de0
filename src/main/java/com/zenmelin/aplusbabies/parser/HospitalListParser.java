/*
 * Parses a hospital list held in the RECORDS array of a JSON object into HospitalVo items carrying
 * city, hospital name and state. It is a static helper, not a ResponseParser.
 */
package com.zenmelin.aplusbabies.parser;

import android.text.TextUtils;

import com.zenmelin.aplusbabies.Vo.HospitalVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalListParser {

	public static List<HospitalVo> parseHospitals(String json)
			throws JSONException {
		// Null or empty input returns null, while a valid object with a missing or empty RECORDS
		// array returns an empty list, so callers can tell the two apart.
		List<HospitalVo> list = null;

		if (!TextUtils.isEmpty(json)) {
			list = new ArrayList<HospitalVo>();

			JSONObject itemObj = new JSONObject(json);

			JSONArray jsonArray = itemObj.optJSONArray("RECORDS");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject objectItem = jsonArray.optJSONObject(i);
					// Entries that are not JSON objects are skipped rather than failing the parse.
					if (objectItem != null) {
						HospitalVo vo = new HospitalVo();

						vo.city = objectItem.optString("city");
						vo.hospitalname = objectItem.optString("hospitalname");
						vo.state = objectItem.optString("state");

						list.add(vo);
					}
				}
			}
		}

		return list;
	}

}
