/*
 * Handles a successful topic content save by returning the activity's backend, the saved text and
 * the server's topicItemId to the caller as RESULT_OK, then finishing. optInt yields 0 when
 * topicItemId is absent.
 */
package com.zenmelin.aplusbabies.Activity;

import android.app.Activity;
import android.content.Intent;

import com.zenmelin.aplusbabies.util.JsonResponseHandler;

import org.json.JSONObject;

class TopicContentSaveCallback extends JsonResponseHandler {
    final TopicContentActivity topicContentActivity;
    final String content;
    TopicContentSaveCallback(TopicContentActivity activity, String forUrl, String content) {
        super(forUrl);
        topicContentActivity = activity;
        this.content = content;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        Intent intent = new Intent();
        intent.putExtra("url_topic_bg_sel", topicContentActivity.backend);
        intent.putExtra("content", content);
        intent.putExtra("id", jsonObject.optInt("topicItemId"));
        topicContentActivity.setResult(Activity.RESULT_OK, intent);
        topicContentActivity.finish();
    }
}
