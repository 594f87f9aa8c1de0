/*
 * Adds a just-posted comment to the topic list without reloading. The comment is built from the
 * server's new comment id, the stored user profile and the submitted text.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.text.TextUtils;

import com.zenmelin.aplusbabies.Vo.CommentListVo;
import com.zenmelin.aplusbabies.Vo.SimpleUserVo;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.JsonResponseHandler;
import com.zenmelin.aplusbabies.util.SpUtil;

import org.json.JSONObject;

class PostCommentCallback extends JsonResponseHandler{
    final NewTopicCommentsActivity activity;
    final String content;
    final CommentListVo.CommentVo replyTo;

    PostCommentCallback(NewTopicCommentsActivity activity,
                         String hint,
                         String content,
                         CommentListVo.CommentVo replyTo) {
        super(hint);
        this.activity = activity;
        this.content = content;
        this.replyTo = replyTo;
    }

    @Override
    public void onSuccess(JSONObject response) {

        // The input is cleared first, so the keyboard listener sees an empty field when the
        // keyboard closes.
        activity.inputEdit.setText("");

        CommentListVo.CommentVo comment = new CommentListVo.CommentVo();
        // optInt gives 0 if the response has no "commentId".
        comment.id = response.optInt("commentId");
        comment.content = content;
        comment.user = new SimpleUserVo();
        comment.user.id = SpUtil.getInstance().getUserId(activity);
        comment.user.avatarUrl = SpUtil.getInstance().getUserInfo(activity, "avatarUrl");
        comment.user.displayName = SpUtil.getInstance().getUserInfo(activity, "nickname");
        // likeTime is set to the current time in milliseconds.
        comment.user.likeTime = System.currentTimeMillis();
        String babyInfo = SpUtil.getInstance()
                .getUserInfo(activity, "baby_info");
        // Baby info is split on single spaces into tags. "未出生" is replaced by "孕期" before
        // splitting, and "A B" gives the two tags "A" and "B". Empty or null info adds no tags.
        if (!TextUtils.isEmpty(babyInfo)) {
            if (babyInfo.equals("未出生")) {
                babyInfo = "孕期";
            }
            String[] segs = babyInfo.split(" ");
            for (String str : segs) {
                comment.babies.add(str);
            }
        }
        comment.commentTime = CommonUtils.formatTime(System.currentTimeMillis());
        // When replying, the new comment points to the target comment's user, which may be null.
        if (replyTo != null) {
            comment.replyToUser = replyTo.user;
        }
        activity.addComment(comment);

        // A broadcast with no extras lets other screens know comments changed.
        activity.sendBroadcast(new Intent("broadcast_post_comment_change"));

    }
}
