/*
 * When the delete returns code 32, sends a broadcast_new_topic_delete_comment broadcast carrying
 * the topic id and then closes NewTopicCommentsActivity; other codes leave the screen open.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;

import com.zenmelin.aplusbabies.Vo.BaseVo;

class NewTopicCommentDeleteCallback implements BaseActivity.ResultCallback<BaseVo> {

    final NewTopicCommentsActivity activity;

    NewTopicCommentDeleteCallback(NewTopicCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseVo vo, int code) {
        switch (code) {
            case 32: // success
                Intent intent = new Intent("broadcast_new_topic_delete_comment");
                intent.putExtra("intent_key_topic_id", activity.topicId);
                activity.sendBroadcast(intent);
                activity.finish();
                break;
        }
    }
}
