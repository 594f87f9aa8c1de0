/*
 * Turns the home list JSON into a MainListItemVo. It reads the return code, message and page
 * number, then builds one MainListResult per entry of data.postList, each with its badge, classify
 * and vote data. A missing data object or an empty postList returns the object with only what was
 * read so far, and no results added. Malformed JSON, or a badge lacking its action fields,
 * surfaces as a JSONException from parse.
 */
package com.zenmelin.aplusbabies.parser;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.MainListItemVo;
import com.zenmelin.aplusbabies.Vo.VotePercentageVo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainListParser extends ResponseParser {
    @Override
    public BaseVo parse(String json) throws JSONException {
        return parseMainList(json);
    }

    public MainListItemVo parseMainList(String json) throws JSONException {
        MainListItemVo mainListItemVo = new MainListItemVo();
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject == null)
            return mainListItemVo;
        // These are read before any check on data, so an error reply without data still carries
        // its code and message.
        mainListItemVo.retCode = jsonObject.optInt("retCode");
        mainListItemVo.retMsg = jsonObject.optString("retMsg");
        //解析data对象
        JSONObject object = jsonObject.optJSONObject("data");
        if (object == null)
            return mainListItemVo;
        mainListItemVo.data.page = object.optInt("page");
        //解析postList数组
        JSONArray postListArray = object.optJSONArray("postList");
        if (postListArray == null || postListArray.length() <= 0)
            return mainListItemVo;
        for (int i = 0; i < postListArray.length(); i++) {
            JSONObject objectItem = postListArray.optJSONObject(i);
            MainListItemVo.MainListResult mainListResult = new MainListItemVo.MainListResult();
            mainListResult.id = objectItem.optInt("id");
            mainListResult.commentCount = objectItem.optInt("commentCount");
            mainListResult.introduction = objectItem.optString("introduction");
            mainListResult.likeCount = objectItem.optInt("likeCount");
            mainListResult.photoUrl = objectItem.optString("photoUrl");
            mainListResult.dataTime = objectItem.optString("postDate");
            mainListResult.title = objectItem.optString("title");
            mainListResult.type = objectItem.optInt("type");
            //解析badge
            JSONObject badgeObject = objectItem.optJSONObject("badge");
            // A badge is only created when the entry has one; otherwise badge is not assigned
            // here.
            if (badgeObject != null) {
                mainListResult.badge = new MainListItemVo.Badge();
                mainListResult.badge.x = badgeObject.optInt("x");
                mainListResult.badge.y = badgeObject.optInt("y");
                mainListResult.badge.height = badgeObject.optInt("height");
                mainListResult.badge.width = badgeObject.optInt("width");
                mainListResult.badge.photoUrl = badgeObject.optString("photoUrl");
                mainListResult.badge.isShowParticipants =
                        badgeObject.optInt("isShowParticipants");
                // Unlike the other fields, the two action fields use getString, so a badge lacking
                // either key throws JSONException and aborts the whole list.
                mainListResult.badge.actionButttonUrl =
                        badgeObject.getString("actionButttonUrl");
                mainListResult.badge.type = badgeObject.optInt("type");
                mainListResult.badge.actionButttonText =
                        badgeObject.getString("actionButttonText");
            }
            //classify对象
            JSONObject classObject = objectItem.optJSONObject("classify");
            // classify is filled into an object the result already holds rather than created here,
            // and every entry is expected to carry a classify object.
            mainListResult.classify.id = classObject.optInt("id");
            mainListResult.classify.type = classObject.optInt("type");
            mainListResult.classify.icon = classObject.optString("icon");
            mainListResult.classify.name = classObject.optString("name");
            mainListResult.classify.somallIcon = classObject.optString("somallIcon");
            //解析投票VotePercentage
            JSONObject votePercentageObject = objectItem.optJSONObject("votePercentage");

            // A new VotePercentageVo is created for every entry, read from the entry's
            // votePercentage object.
            mainListResult.votePercentage = new VotePercentageVo();
            //是否投过票
            mainListResult.votePercentage.isVote = votePercentageObject.optBoolean("isVote");
            mainListResult.votePercentage.postId = votePercentageObject.optInt("postId");
            //设置投票的总人数
            mainListResult.votePercentage.voteCount = mainListResult.likeCount;
            //选项数组
            JSONArray optionsArray = votePercentageObject.optJSONArray("options");
            // options is not assigned here when the array is absent; otherwise each element
            // becomes an Option with count, photo, percentage, id and text, in array order.
            if (optionsArray != null) {
                mainListResult.votePercentage.options = new ArrayList<VotePercentageVo.Option>();
                for (int j = 0; j < optionsArray.length(); j++) {
                    JSONObject option = optionsArray.optJSONObject(j);
                    VotePercentageVo.Option optionTem = new VotePercentageVo.Option();
                    optionTem.count = option.optInt("count");
                    optionTem.photo = option.optString("photo");
                    optionTem.percentage = option.optDouble("percentage");
                    optionTem.optionId = option.optInt("optionId");
                    optionTem.option = option.optString("option");
                    mainListResult.votePercentage.options.add(optionTem);

                }
            }
            //加入results集合里面
            mainListItemVo.data.results.add(mainListResult);
        }
        return mainListItemVo;
    }

}
