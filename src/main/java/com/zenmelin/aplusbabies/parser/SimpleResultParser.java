/*
 * Reads only retCode and retMsg from a response into a plain BaseVo, for calls whose reply carries
 * nothing else.
 */
package com.zenmelin.aplusbabies.parser;

import android.text.TextUtils;

import com.zenmelin.aplusbabies.Vo.BaseVo;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 最简单的结果，只是返回状态码和错误信息
 */
public class SimpleResultParser extends ResponseParser<BaseVo> {

	@Override
	public BaseVo parse(String response) throws JSONException {
		BaseVo vo;
		// Null or empty text yields null.
		if(TextUtils.isEmpty(response)){
			vo = null;
			return vo;
		}
		JSONObject jsonObject = new JSONObject(response);
		vo = new BaseVo();
		vo.retCode = jsonObject.optInt("retCode");// 返回码
		vo.retMsg = jsonObject.optString("retMsg");// 返回信息
		return vo;
	}
}
