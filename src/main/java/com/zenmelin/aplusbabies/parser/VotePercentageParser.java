/*
 * Parses a vote-result response into a VotePercentageVo: status at the top level, then the vote
 * count, voting flag, post id and one Option per element of data.votePercentage.options.
 */
package com.zenmelin.aplusbabies.parser;

import android.text.TextUtils;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.VotePercentageVo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投票情况数据转化器
 *
 */
public class VotePercentageParser extends ResponseParser {

	@Override
	public BaseVo parse(String response) throws JSONException {
		return parseVotePercentage(response);
	}

	public VotePercentageVo parseVotePercentage(String response) throws JSONException {
		VotePercentageVo vo;
		if(TextUtils.isEmpty(response)){
			vo = null;
			return vo;
		}
		vo = new VotePercentageVo();
		JSONObject jsonObject = new JSONObject(response);

		vo.retCode = jsonObject.optInt("retCode"); // 返回码
		vo.retMsg = jsonObject.optString("retMsg");// 返回信息

        JSONObject dataObj = jsonObject.optJSONObject("data");
        // The ternary sends a missing data and a missing votePercentage to the same early return,
        // which yields a vo holding only the status fields.
        JSONObject votePercentageObj = dataObj == null ? null : dataObj.optJSONObject("votePercentage");
		if(votePercentageObj == null){
			return vo;
		}
		vo.voteCount = votePercentageObj.optInt("voteCount");
		vo.isVote = votePercentageObj.optBoolean("isVote");
        vo.postId = votePercentageObj.optInt("postId");//投票帖子的id

        JSONArray votePercentageOptionsArray = votePercentageObj.optJSONArray("options");
		if(votePercentageOptionsArray != null){
			// options keeps the value the vo starts with when the array is absent, and becomes an
			// empty list when the array is empty.
			vo.options = new ArrayList<>();

			for (int i = 0; i < votePercentageOptionsArray.length(); i++) {
				JSONObject objectVote = votePercentageOptionsArray.optJSONObject(i);
				VotePercentageVo.Option option = new VotePercentageVo.Option();
				option.count = objectVote.optInt("count");
				option.photo = objectVote.optString("photo");
				// A missing percentage gives NaN, not 0.
				option.percentage = objectVote.optDouble("percentage");
				option.optionId = objectVote.optInt("optionId");
				option.option = objectVote.optString("option");

				vo.options.add(option);
			}
		}
		return vo;
	}
}
