/*
 * Builds a ColumListVo from a paged post-list response: status at the top level, page under data,
 * and under data.posts a count plus a results array whose objects each become a MainListResult
 * with its nested classify fields. Each level is entered only if present, so a missing data or
 * posts yields an object holding just what was read so far.
 */
package com.zenmelin.aplusbabies.parser;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.ColumListVo;
import com.zenmelin.aplusbabies.Vo.MainListItemVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取分享信息列表转化器
 *
 */
public class ColumListParser extends ResponseParser {

    @Override
    public BaseVo parse(String response) throws JSONException {
        return parseColumList(response);
    }

    public ColumListVo parseColumList(String httpResponse) throws JSONException {
        ColumListVo vo = new ColumListVo();
        // Text that is not a JSON object makes this throw JSONException, which propagates out of
        // parse.
        JSONObject jsObject = new JSONObject(httpResponse);
        if (jsObject != null) {
            vo.retCode = jsObject.optInt("retCode");
            vo.retMsg = jsObject.optString("retMsg");
            JSONObject jsObject2 = jsObject.optJSONObject("data");
            if(jsObject2 != null){
                vo.page = jsObject2.optInt("page");
                JSONObject jsObject3 = jsObject2.optJSONObject("posts");
                if(jsObject3 != null){
                    // count is read from posts, not computed from results.length(), so it keeps
                    // whatever total the server reports.
                    vo.count = jsObject3.optInt("count");
                    JSONArray array = jsObject3.optJSONArray("results");
                    if (array != null && array.length() > 0) {
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            // opt returns Object, hence the cast; an element of another JSON type,
                            // such as a string, makes the cast throw ClassCastException instead of
                            // being skipped by the check below.
                            JSONObject jsObject4 = (JSONObject) array.opt(i);
                            if(jsObject4 != null){
                                MainListItemVo.MainListResult result = new MainListItemVo.MainListResult();
                                result.id = jsObject4.optInt("id");
                                result.commentCount = jsObject4.optInt("commentCount");
                                result.likeCount = jsObject4.optInt("likeCount");
                                result.postCount = jsObject4.optInt("postCount");
                                result.type = jsObject4.optInt("type");
                                result.introduction = jsObject4.optString("introduction");
                                result.photoUrl = jsObject4.optString("photoUrl");
                                result.title  = jsObject4.optString("title");
                                // classify is read without a null check, so each result object is
                                // expected to carry a classify object; its fields are written into
                                // the classify instance that the MainListResult already holds.
                                JSONObject classifyObj = jsObject4.optJSONObject("classify");

                                result.classify.id = classifyObj.optInt("id");
                                result.classify.type = classifyObj.optInt("type");
                                result.classify.icon = classifyObj.optString("icon");
                                result.classify.name = classifyObj.optString("name");
                                result.classify.somallIcon = classifyObj.optString("somallIcon");
                                result.classify.color = classifyObj.optString("color");

                                // Entries are appended in server order, so columList keeps the
                                // order of results.
                                vo.columList.add(result);
                            }
                        }
                    }
                }
            }
        }
        return vo;
    }
}
