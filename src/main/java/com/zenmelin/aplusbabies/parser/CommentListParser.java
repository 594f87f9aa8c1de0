/*
 * Maps a comment-list response into a CommentListVo: status at the top level, commentCount under
 * data, and data.comments.results as a list of CommentVo. Each comment gets its id, text and time,
 * the strings from its babies array, and optional user and replyToUser summaries built as
 * SimpleUserVo. A missing nesting level ends the descent and leaves the fields read before it set.
 */
package com.zenmelin.aplusbabies.parser;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.CommentListVo;
import com.zenmelin.aplusbabies.Vo.SimpleUserVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论条目数据列表转化器
 *
 */
public class CommentListParser extends ResponseParser {

    @Override
    public BaseVo parse(String response) throws JSONException {
        return parseCommentList(response);
    }

    public CommentListVo parseCommentList(String httpResponse) throws JSONException {
        CommentListVo vo = new CommentListVo();
        // Text that is not a JSON object makes this throw JSONException to the caller.
        JSONObject jsObject = new JSONObject(httpResponse);
        if (jsObject != null) {
            vo.retCode = jsObject.optInt("retCode");
            vo.retMsg = jsObject.optString("retMsg");
            JSONObject jsObject2 = jsObject.optJSONObject("data");
            if(jsObject2 != null){
                // commentCount is the server-reported figure from data, independent of how many
                // results follow.
                vo.commentCount = jsObject2.optInt("commentCount");
                JSONObject jsObject3 = jsObject2.optJSONObject("comments");
                if(jsObject3 != null){
                    JSONArray array = jsObject3.optJSONArray("results");
                    if (array != null && array.length() > 0) {
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject jsObject4 = (JSONObject) array.opt(i);
                            if(jsObject4 != null){
                                CommentListVo.CommentVo commentVo = new CommentListVo.CommentVo();
                                commentVo.id = jsObject4.optInt("id");
                                commentVo.content = jsObject4.optString("content");
                                commentVo.commentTime = jsObject4.optString("commentTime");

                                // An absent or empty babies array adds nothing, leaving the babies
                                // list as CommentVo created it.
                                JSONArray babiesArray = jsObject4.optJSONArray("babies");
                                if(babiesArray != null && babiesArray.length() > 0){
                                    for(int j = 0; j < babiesArray.length(); j++){
                                        // optString turns each element into its string form, so
                                        // numbers in babies are kept as text; for example 3
                                        // becomes "3".
                                        String baby = babiesArray.optString(j);
                                        commentVo.babies.add(baby);
                                    }
                                }

                                // A SimpleUserVo is created only when replyToUser is an object;
                                // otherwise the field keeps the value CommentVo starts with.
                                JSONObject replyToUserJsObject = jsObject4.optJSONObject("replyToUser");
                                if(replyToUserJsObject != null){
                                    commentVo.replyToUser = new SimpleUserVo();
                                    commentVo.replyToUser.avatarUrl = replyToUserJsObject.optString("avatarUrl");
                                    commentVo.replyToUser.displayName = replyToUserJsObject.optString("displayName");
                                    commentVo.replyToUser.id = replyToUserJsObject.optInt("id");
                                    commentVo.replyToUser.status = replyToUserJsObject.optInt("status");
                                }

                                // The author is filled the same way in a separate block, so a
                                // comment can carry a user without a replyToUser or the reverse.
                                JSONObject userJsObject = jsObject4.optJSONObject("user");
                                if(userJsObject != null){
                                    commentVo.user = new SimpleUserVo();
                                    commentVo.user.avatarUrl = userJsObject.optString("avatarUrl");
                                    commentVo.user.displayName = userJsObject.optString("displayName");
                                    commentVo.user.id = userJsObject.optInt("id");
                                    commentVo.user.status = userJsObject.optInt("status");
                                }

                                vo.commentList.add(commentVo);
                            }
                        }
                    }
                }
            }
        }
        return vo;
    }
}
