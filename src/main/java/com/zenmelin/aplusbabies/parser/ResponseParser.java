/*
 * Base type for the parsers: subclasses turn response text into a BaseVo subtype through parse.
 */
package com.zenmelin.aplusbabies.parser;

import com.zenmelin.aplusbabies.Vo.BaseVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结果转化器基类
 */
public abstract class ResponseParser<T extends BaseVo> {
	public abstract T parse(String response) throws JSONException;

	public String extractResponse(String httpResponse) throws JSONException {
		String result = null;
		if (httpResponse != null) {
			JSONObject responseObj = new JSONObject(httpResponse);
			String content = responseObj.getString("response");
			// Returns null for null input or when response equals "error"; getString throws
			// JSONException if the key is missing.
			if (content != null && !content.equals("error"))
				result = content;
		}
		return result;
	}
}
