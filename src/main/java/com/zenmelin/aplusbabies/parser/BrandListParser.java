/*
 * Converts a brand-list JSON response into a BrandListVo by reading the status fields at the top
 * level and the visible brand count and brand entries under data. Parsing stops early and returns
 * the partly filled object when data or brandsList is missing.
 */
package com.zenmelin.aplusbabies.parser;

import android.text.TextUtils;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.BrandListVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌转化器
 *
 */
public class BrandListParser extends ResponseParser {

	@Override
	public BaseVo parse(String response) throws JSONException {
		return parseBrandList(response);
	}

	public BrandListVo parseBrandList(String response) throws JSONException {
		BrandListVo vo;
		// TextUtils.isEmpty is true for both null and an empty string, so in either case callers
		// get null rather than an object.
		if(TextUtils.isEmpty(response)){
			vo = null;
			return vo;
		}
		JSONObject jsonObject = new JSONObject(response);

		vo = new BrandListVo();
		vo.retCode = jsonObject.optInt("retCode");// 返回码
		vo.retMsg = jsonObject.optString("retMsg");// 返回信息

		JSONObject data = jsonObject.optJSONObject("data");
		if (data == null) {
			return vo;
		}
		vo.showBrandsCount = data.optInt("showBrandsCount");

		JSONArray array = data.optJSONArray("brandsList");
		if (array == null || array.length() == 0) {
			return vo;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject brandObject = array.optJSONObject(i);
			BrandListVo.Brand brand = new BrandListVo.Brand();
			brand.brandId = brandObject.optInt("brandId");
			brand.name = brandObject.optString("name");
			brand.refCount = brandObject.optInt("refCount");
			vo.brandList.add(brand);
		}
		return vo;
	}
}
