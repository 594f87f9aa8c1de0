/*
 * Sends a user's chosen vote options for a post to vote/options/ as a POST, parses the reply with
 * VotePercentageParser and hands it to the caller's callback. vote and voteSilently build the same
 * request and differ only in how BaseActivity runs it. vote shows a progress message; voteSilently
 * calls request with false and an empty message. Both read the user id from SpUtil at call time.
 */
package com.zenmelin.aplusbabies.api;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Vo.VotePercentageVo;
import com.zenmelin.aplusbabies.parser.VotePercentageParser;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.Logger;
import com.zenmelin.aplusbabies.util.SpUtil;

import java.util.Iterator;
import java.util.List;

public class VoteApi {

    private static final String TAG = VoteApi.class.getSimpleName();

    private BaseActivity activity;

    /**
     * Leaves activity null, so both vote methods return at once without calling the callback.
     */
    public VoteApi(){}

    public VoteApi(BaseActivity activity) {
        this.activity = activity;
    }

    public void vote(int postId, List<Integer> options, BaseActivity.ResultCallback<VotePercentageVo> callback) {
        if (activity==null||callback==null)
            return;

        // Joins the ids with commas, then drops the trailing comma, e.g. [3, 5] gives "3,5," and
        // then "3,5"; options must hold at least one id.
        Iterator<Integer> it = options.iterator();
        String optionsIdList = "";
        while (it.hasNext()) {
            optionsIdList += (it.next().intValue() + ",");
        }
        optionsIdList = optionsIdList.substring(0, optionsIdList.length() - 1);

        ApiRequestImpl request = new ApiRequestImpl(activity, "vote/options/", ApiRequest.HttpMethod.post, new VotePercentageParser());
        request
                .addParam("userId", "" + SpUtil.getInstance().getUserId(activity))
                .addParam("postId", "" + postId)
                .addParam("optionsIdList", optionsIdList)
        ;
        Logger.debug(TAG, "voting params:" + request.getParamString());
        activity.requestWithMessage(request, callback, "投票中...");
    }

    public void voteSilently(int postId, List<Integer> options, BaseActivity.ResultCallback<VotePercentageVo> callback) {
        if (activity==null||callback==null)
            return;

        Iterator<Integer> it = options.iterator();
        String optionsIdList = "";
        while (it.hasNext()) {
            optionsIdList += (it.next().intValue() + ",");
        }
        optionsIdList = optionsIdList.substring(0, optionsIdList.length() - 1);

        ApiRequestImpl request = new ApiRequestImpl(activity, "vote/options/", ApiRequest.HttpMethod.post, new VotePercentageParser());
        request
                .addParam("userId", "" + SpUtil.getInstance().getUserId(activity))
                .addParam("postId", "" + postId)
                .addParam("optionsIdList", optionsIdList)
        ;
        Logger.debug(TAG, "voting params:" + request.getParamString());
        activity.request(request, false, callback, "");
    }

}
