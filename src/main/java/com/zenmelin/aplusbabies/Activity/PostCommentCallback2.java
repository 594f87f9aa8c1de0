/*
 * After a comment is posted from VoteResultActivity, clears the input and adds a locally built
 * comment to the activity rather than reloading the list. The id comes from the response, the text
 * from the content passed in, and the author from stored user info; a non-null replyTo supplies
 * the replied-to user.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.CommentListVo;
import com.zenmelin.aplusbabies.Vo.SimpleUserVo;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.JsonResponseHandler;
import com.zenmelin.aplusbabies.util.SpUtil;

import org.json.JSONObject;

class PostCommentCallback2 extends JsonResponseHandler {
    final VoteResultActivity activity;
    final String content;
    final CommentListVo.CommentVo replyTo;

    PostCommentCallback2(VoteResultActivity activity, String url, String content, CommentListVo.CommentVo replyTo) {
        super(url);
        this.activity = activity;
        this.content = content;
        this.replyTo = replyTo;
    }

    @Override
    public void onSuccess(final JSONObject response) {
        activity.commentInput.setText("");
        CommentListVo.CommentVo comment = new CommentListVo.CommentVo();
        // optInt gives 0 when commentId is missing or is not a number.
        comment.id = response.optInt("commentId");
        comment.content = content;
        comment.user = new SimpleUserVo();
        comment.user.id = SpUtil.getInstance().getUserId(activity);
        comment.user.avatarUrl = SpUtil.getInstance().getUserInfo(activity, "avatarUrl");
        comment.user.displayName = SpUtil.getInstance().getUserInfo(activity, "nickname");
        // Both the like time and the comment time use the device clock, not a time from the
        // server.
        comment.user.likeTime = System.currentTimeMillis();
        comment.commentTime = CommonUtils.formatTime(System.currentTimeMillis());
        if (replyTo != null) {
            comment.replyToUser = replyTo.user;
        }
        activity.addComment(comment);
    }
}
