/*
 * Opens the expectant comment screen for a tapped comment on another user's checklist. The intent
 * carries the activity's current expectantId and this comment's id as int extras.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.view.View;

import com.zenmelin.aplusbabies.Vo.CommentListVo;

class ExpectantCommentClickListener implements View.OnClickListener {
    final OthersExpectantActivity activity;
    final CommentListVo.CommentVo comment;

    ExpectantCommentClickListener(OthersExpectantActivity activity, CommentListVo.CommentVo comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        // An application context is used to build the intent, but it is started from the activity
        // itself.
        Intent intent = new Intent(activity.getApplicationContext(), ExpectantCommActivity.class);
        intent.putExtra("key_expectant_id", activity.expectantId);
        intent.putExtra("key_user_id", comment.id);
        activity.startActivity(intent);
    }
}
