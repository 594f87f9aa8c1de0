/*
 * Opens ExpectantCommActivity for one comment. A separate listener is built for each comment, and
 * on click it sends the activity's expectantId with the comment's id under key_user_id.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.view.View;

import com.zenmelin.aplusbabies.Vo.CommentListVo;

class MyExpectantCommentClickListener implements View.OnClickListener {

    final MyExpectantActivity activity;
    final CommentListVo.CommentVo comment;

    MyExpectantCommentClickListener(MyExpectantActivity activity, CommentListVo.CommentVo comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), ExpectantCommActivity.class);
        // expectantId is read at click time, not when the listener is built, so any later change
        // made by the activity is picked up.
        intent.putExtra("key_expectant_id", activity.expectantId);
        intent.putExtra("key_user_id", comment.id);
        activity.startActivity(intent);
    }
}
