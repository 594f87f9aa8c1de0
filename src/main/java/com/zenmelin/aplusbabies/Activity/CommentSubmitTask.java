/*
 * Handles the JSON reply after a comment is posted. It clears the input and builds a local
 * CommentVo from the submitted text, the server's commentId and the user data held in SpUtil. It
 * then adds that comment to the comments page so the comment shows without a reload. The content
 * field keeps the submitted text, because onSuccess's parameter of the same name shadows it inside
 * that method.
 */
package com.zenmelin.aplusbabies.Activity;

import android.text.TextUtils;

import com.zenmelin.aplusbabies.Fragments.PostCommFrag;
import com.zenmelin.aplusbabies.Vo.CommentListVo;
import com.zenmelin.aplusbabies.Vo.SimpleUserVo;
import com.zenmelin.aplusbabies.util.JsonResponseHandler;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.SpUtil;

import org.json.JSONObject;

class CommentSubmitTask extends JsonResponseHandler {
    final PostCommLikeActivity activity;
    final String content;
    final CommentListVo.CommentVo replyComment;

    CommentSubmitTask(PostCommLikeActivity postCommLikeActivity, String url, String content, CommentListVo.CommentVo replyComment) {
        super(url);
        this.activity = postCommLikeActivity;
        this.content = content;
        this.replyComment = replyComment;
    }

    @Override
    public void onSuccess(JSONObject content) {

        activity.commentInput.setText("");

        CommentListVo.CommentVo comment = new CommentListVo.CommentVo();
        // optInt yields 0 when the reply has no commentId.
        comment.id = content.optInt("commentId");
        comment.content = this.content;

        comment.user = new SimpleUserVo();
        comment.user.id = SpUtil.getInstance().getUserId(activity);
        comment.user.avatarUrl = SpUtil.getInstance().getUserInfo(activity, "avatarUrl");
        comment.user.displayName = SpUtil.getInstance().getUserInfo(activity, "nickname");
        comment.user.likeTime = System.currentTimeMillis();

        String babies = SpUtil.getInstance().getUserInfo(activity, "baby_info");

        // baby_info holds names separated by spaces; a null or empty value leaves comment.babies
        // unchanged.
        if (!TextUtils.isEmpty(babies)) {
            String[] babyList = babies.split(" ");
            for (String baby : babyList) {
                comment.babies.add(baby);
            }
        }

        comment.commentTime = CommonUtils.formatTime(System.currentTimeMillis());

        if (null != replyComment) {
            comment.replyToUser = replyComment.user;
        }

        // Page 0 of the pager is cast to PostCommFrag, and the count read from it after the add is
        // what gets broadcast.
        PostCommFrag commFrag = (PostCommFrag) activity.pagerAdapter.getItem(0);
        commFrag.addComment(comment);

        activity.broadcastCommentCount(commFrag.getCount());
    }
}
