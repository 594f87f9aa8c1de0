/*
 * On code 32, stores the loaded topic item and binds it to the screen. On code 60005 the activity
 * closes, and any other code leaves the screen unchanged.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.TopicItemVo;

class NewTopicCommentsCallback implements BaseActivity.ResultCallback<TopicItemVo> {

    final NewTopicCommentsActivity activity;

    NewTopicCommentsCallback(NewTopicCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(TopicItemVo vo, int code) {
        switch (code) {
            case 32: // success
                activity.topicItem = vo;
                activity.bindTopic();
                break;
            case 60005:
                activity.finish();
                break;
        }
    }
}
