/*
 * Builds an ExpectantMemosVo from a memos response. Paging fields come from data.memosList, the
 * caller's own memo from data.myMemo, and one Memos entry is made per element of
 * memosList.results. parse delegates to parseExpectantMemos. Empty or null input returns null, and
 * a response without data returns a vo with only retCode and retMsg. Below data, the memosList,
 * myMemo, user and babies values are read directly, so the response must contain them.
 */
package com.zenmelin.aplusbabies.parser;

import android.text.TextUtils;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.ExpectantMemosVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpectantMemosParser extends ResponseParser{

	@Override
	public BaseVo parse(String json) throws JSONException {
		return parseExpectantMemos(json);
	}

	public ExpectantMemosVo parseExpectantMemos(String json) throws JSONException {
		
		ExpectantMemosVo vo = null;
		
		// TextUtils.isEmpty covers both null and empty text, so the JSON constructor never sees
		// them and the caller gets null instead of a vo.
		if (TextUtils.isEmpty(json))
			return vo;
		
		vo = new ExpectantMemosVo();
		JSONObject itemObj = new JSONObject(json);
		vo.retCode = itemObj.optInt("retCode");
		vo.retMsg = itemObj.optString("retMsg");
		
		JSONObject dataItem = itemObj.optJSONObject("data");
		if (dataItem == null)
			return vo;
		
		JSONObject memoListItem = dataItem.optJSONObject("memosList");
		
		vo.count = memoListItem.optInt("count");
		vo.next = memoListItem.optString("next");
		vo.previous = memoListItem.optString("previous");
		vo.page = memoListItem.optInt("page");
		
		JSONObject myMemo =  dataItem.optJSONObject("myMemo");
		vo.myMemos.memos = myMemo.optString("memos");
		JSONObject userObj =  myMemo.optJSONObject("user");
		vo.myMemos.userId = userObj.optInt("id");
		vo.myMemos.userdisplayName = userObj.optString("displayName");
		vo.myMemos.userAvatarUrl = userObj.optString("avatarUrl");
		vo.myMemos.userStatus = userObj.optInt("status");
		JSONArray babieslItem = userObj.optJSONArray("babies");
		
		// babies is read as a list of strings: optString(i) converts each element, so a numeric
		// entry such as 3 is stored as "3".
		for (int i = 0; i < babieslItem.length(); i++) {
			String age = babieslItem.optString(i);
			vo.myMemos.babies.add(age);
		}
		
		JSONObject brandObj = myMemo.optJSONObject("brand");
		if(brandObj != null){//需要判断
			// The caller's own brand is written into the Brand that vo.myMemos already holds,
			// while result entries below get a new Brand.
			vo.myMemos.brand.brandId = brandObj.optInt("brandId");
			vo.myMemos.brand.brandName = brandObj.optString("name");
			// refCount uses getInt, so a brand object without a numeric refCount throws
			// JSONException and fails the whole parse, unlike the optional fields around it.
			vo.myMemos.brand.brandRefCount = brandObj.getInt("refCount");
		}
		
		JSONArray resultsItem = memoListItem.optJSONArray("results");
		
		for (int i = 0; i < resultsItem.length(); i++) {
			  
			ExpectantMemosVo.Memos memos = new ExpectantMemosVo.Memos();
			
			JSONObject memosItem = resultsItem.optJSONObject(i);
			
			memos.memos = memosItem.optString("memos");
			
			JSONObject userItem = memosItem.optJSONObject("user");
			
			memos.userId = userItem.optInt("id");
			memos.userdisplayName =  userItem.optString("displayName");
			memos.userAvatarUrl = userItem.optString("avatarUrl");
			memos.userStatus = userItem.optInt("status");
			
			JSONArray mbabiesItem = userItem.optJSONArray("babies");
			
			for (int j = 0; j < mbabiesItem.length(); j++) {
				String age = mbabiesItem.optString(j);
				memos.babies.add(age);
			}
			
			JSONObject mbrandObj = memosItem.optJSONObject("brand");
			if(mbrandObj != null){//需要判断
				
			    // A Brand is created only when the brand object exists, so a memo without one
			    // keeps the brand value Memos starts with.
			    ExpectantMemosVo.Brand brand = new ExpectantMemosVo.Brand();
				memos.brand = brand;
				memos.brand.brandId = mbrandObj.optInt("brandId");
			    memos.brand.brandName = mbrandObj.optString("name");
				memos.brand.brandRefCount = mbrandObj.getInt("refCount");
			}
			
			vo.results.add(memos);
		}
		
		
		
		return vo;
	}

}
