/*
 * Parses a single post-detail response into a MainListResult: status at the top, then post counts,
 * texts and URLs from data, its classify object, and a VotePercentageVo built from votePercentage
 * with one Option per element of options. Unlike the list parsers, the result object itself
 * carries retCode and retMsg.
 */
package com.zenmelin.aplusbabies.parser;

import android.text.TextUtils;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.MainListItemVo;
import com.zenmelin.aplusbabies.Vo.VotePercentageVo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享条目数据列表转化器
 */
public class MainListResultParser extends ResponseParser {
    @Override
    public BaseVo parse(String response) throws JSONException {
        return parseMainListResult(response);
    }

    public MainListItemVo.MainListResult parseMainListResult(String response) throws JSONException {
        MainListItemVo.MainListResult vo;
        // Null or empty text returns null, not an object with default fields.
        if(TextUtils.isEmpty(response)){
            vo = null;
            return vo;
        }

        JSONObject object = new JSONObject(response);
        vo = new MainListItemVo.MainListResult();

        vo.retCode = object.optInt("retCode");
        vo.retMsg = object.optString("retMsg");

        JSONObject dataObj = object.optJSONObject("data");
        // With no data, the object holds only the status fields.
        if(dataObj == null){
            return vo;
        }
        vo.id = dataObj.optInt("id");
        vo.commentCount = dataObj.optInt("commentCount");
        vo.followCount = dataObj.optInt("followCount");
        vo.likeCount = dataObj.optInt("likeCount");
        vo.postCount = dataObj.optInt("postCount");
        vo.type = dataObj.optInt("type");
        vo.introduction = dataObj.optString("introduction");
        // postDate is stored under dataTime, and the text is kept as sent.
        vo.dataTime = dataObj.optString("postDate");
        vo.photoUrl = dataObj.optString("photoUrl");
        vo.title  = dataObj.optString("title");
        // classify and votePercentage are read without null checks, so a data object is expected
        // to contain both once it is present.
        JSONObject classifyObj = dataObj.optJSONObject("classify");

        vo.classify.id = classifyObj.optInt("id");
        vo.classify.type = classifyObj.optInt("type");
        vo.classify.icon = classifyObj.optString("icon");
        vo.classify.name = classifyObj.optString("name");
        vo.classify.somallIcon = classifyObj.optString("somallIcon");
        vo.classify.color = classifyObj.optString("color");

        JSONObject votePercentageObj  = dataObj.optJSONObject("votePercentage");
        // A new VotePercentageVo replaces any earlier one, and its options list is created only
        // when the options array exists.
        vo.votePercentage = new VotePercentageVo();
        vo.votePercentage.isVote = votePercentageObj.optBoolean("isVote");
        vo.votePercentage.postId = votePercentageObj.optInt("postId");

        JSONArray votePercentageOptionsArray = votePercentageObj.optJSONArray("options");
        if(votePercentageOptionsArray != null){
            vo.votePercentage.options = new ArrayList<>();
            for (int i = 0; i < votePercentageOptionsArray.length(); i++) {
                JSONObject objectVote = votePercentageOptionsArray.optJSONObject(i);
                VotePercentageVo.Option option = new VotePercentageVo.Option();
                option.count = objectVote.optInt("count");
                option.photo = objectVote.optString("photo");
                // optDouble gives NaN when percentage is missing or not numeric, so a missing
                // figure shows up as NaN rather than 0.
                option.percentage = objectVote.optDouble("percentage");
                option.optionId = objectVote.optInt("optionId");
                option.option = objectVote.optString("option");

                vo.votePercentage.options.add(option);
            }
        }
        return vo;
    }
}
