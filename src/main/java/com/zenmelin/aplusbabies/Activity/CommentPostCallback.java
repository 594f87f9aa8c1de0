/*
 * Once the server accepts a new comment, builds a local copy of it so it can be shown without
 * reloading. The id comes from the response, the author details come from SpUtil's stored user
 * info, and the time comes from the device clock. The copy is passed to addComment, and
 * broadcast_post_comment_change is sent.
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

class CommentPostCallback extends JsonResponseHandler {

    final ExpectantCommActivity activity;

    final String content;
    final CommentListVo.CommentVo replyTo;

    CommentPostCallback(ExpectantCommActivity activity, String hint, String content, CommentListVo.CommentVo replyTo){
        super(hint);
        this.activity = activity;
        this.content = content;
        this.replyTo = replyTo;
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.inputView.setText("");
        CommentListVo.CommentVo comment = new CommentListVo.CommentVo();
        // get comment id from response and add new user comment
        comment.id = data.optInt("commentId");
        comment.content = content;
        comment.user = new SimpleUserVo();
        comment.user.id = SpUtil.getInstance().getUserId(activity);
        comment.user.avatarUrl = SpUtil.getInstance().getUserInfo(activity, "avatarUrl");
        comment.user.displayName = SpUtil.getInstance().getUserInfo(activity, "nickname");
        comment.user.likeTime = System.currentTimeMillis();
        String expected = SpUtil.getInstance().getUserInfo(activity,"baby_info");
        if (!TextUtils.isEmpty(expected)) {
            // Stored baby_info is a space-separated list, and each piece becomes one tag, so "a b"
            // gives two tags. An empty value adds none.
            for (String tag : expected.split(" ")) {
                comment.babies.add(tag);
            }
        }
        comment.commentTime = CommonUtils.formatTime(System.currentTimeMillis());
        // Without a reply target, replyToUser stays unset.
        if(replyTo != null)
            comment.replyToUser = replyTo.user;
        activity.addComment(comment);
        activity.sendBroadcast(new Intent("broadcast_post_comment_change"));
    }
}
