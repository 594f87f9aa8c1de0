/*
 * Merges one page of topic items into TopicActivity. The first response becomes the activity's
 * topic, and later responses append their items to it. Page 1 also fills the header, then the list
 * is redrawn through showTopics. The page counter is read here but never changed.
 */
package com.zenmelin.aplusbabies.Activity;

import android.text.TextUtils;
import android.widget.ListView;

import com.zenmelin.aplusbabies.Vo.TopicVo;

class TopicResultCallback implements BaseActivity.ResultCallback<TopicVo> {
    final TopicActivity topicActivity;
    TopicResultCallback(TopicActivity activity) { topicActivity = activity; }

    @Override
    public void onResult(TopicVo resultVo, int statusCode) {
        // The spinner stops before the status check, so any status ends the refresh.
        topicActivity.refreshLayout.setRefreshing(false);
        switch (statusCode) {
            case 32:
                if (topicActivity.topic == null) {
                    topicActivity.topic = resultVo;
                } else {
                    topicActivity.topic.results.addAll(resultVo.results);
                }
                // The header image comes from this response's photos, while title, introduction
                // and like count come from the stored topic. That stored topic is this same
                // response when it is the first one.
                if (topicActivity.page == 1) {
                    topicActivity.application.displayImage(resultVo.photos,
                            topicActivity.headerImage2);
                    if (!TextUtils.isEmpty(topicActivity.topic.title)) {
                        topicActivity.titleText3.setText(topicActivity.topic.title);
                    }
                    if (!TextUtils.isEmpty(topicActivity.topic.introduction)) {
                        topicActivity.subtitleText.setText(topicActivity.topic.introduction);
                    }
                    topicActivity.followedText
                            .setText(topicActivity.topic.likeCount + "");
                }
                topicActivity.showTopics();
                // After a later page, the selection moves to the row just past the first visible
                // position.
                if (topicActivity.page > 1) {
                    ListView listView = (ListView) topicActivity.listView.getInnerView();
                    int index = listView.getFirstVisiblePosition();
                    listView.setSelection(index + 1);
                }
                break;
        }
    }
}
