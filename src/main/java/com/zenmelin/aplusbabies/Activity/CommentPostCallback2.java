/*
 * Handles a successful comment post by building the new comment locally instead of reloading the
 * list. It clears the input and fills a CommentVo from the returned commentId, the posted text and
 * the current user's stored id, avatar and nickname. The comment is then inserted at the top of
 * the owner's list.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.CommentListVo;
import com.zenmelin.aplusbabies.Vo.SimpleUserVo;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.JsonResponseHandler;
import com.zenmelin.aplusbabies.util.SpUtil;

import org.json.JSONObject;

class CommentPostCallback2 extends JsonResponseHandler {
    final VoteDetailActivity owner;
    final String content;
    final CommentListVo.CommentVo replyTo;

    CommentPostCallback2(VoteDetailActivity owner, String url, String content, CommentListVo.CommentVo replyTo) {
        super(url);
        this.owner = owner;
        this.content = content;
        this.replyTo = replyTo;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        owner.commentInput.setText("");
        CommentListVo.CommentVo comment = new CommentListVo.CommentVo();
        // optInt yields 0 when the response has no commentId.
        comment.id = jsonObject.optInt("commentId");
        comment.content = content;
        comment.user = new SimpleUserVo();
        comment.user.id = SpUtil.getInstance().getUserId(owner);
        comment.user.avatarUrl = SpUtil.getInstance().getUserInfo(owner, "avatarUrl");
        comment.user.displayName = SpUtil.getInstance().getUserInfo(owner, "nickname");
        comment.user.likeTime = System.currentTimeMillis();
        comment.commentTime = CommonUtils.formatTime(System.currentTimeMillis());
        // Only a reply records the replied-to user; a top-level comment leaves replyToUser unset.
        if (replyTo != null) {
            comment.replyToUser = replyTo.user;
        }
        owner.comments.commentList.add(0, comment);
        // The count is reset to the list size, so it reflects the loaded comments plus this new
        // one.
        owner.comments.commentCount = owner.comments.commentList.size();
        owner.showCommentCount();
        owner.commentAdapter.notifyDataSetChanged();
    }
}
