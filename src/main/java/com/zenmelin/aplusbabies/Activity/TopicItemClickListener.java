/*
 * Opens a topic item tapped in TopicActivity. The view's tag must be an Integer index into
 * topic.results. A backend starting with "http" opens the picture screen. Otherwise the detail
 * screen gets tag % 5, so index 7 gives 2, and both screens receive the item's content.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.view.View;

import com.zenmelin.aplusbabies.Vo.TopicItemVo;

class TopicItemClickListener implements View.OnClickListener {
    final TopicActivity topicActivity;
    TopicItemClickListener(TopicActivity activity) { topicActivity = activity; }

    @Override
    public void onClick(View v) {
        int tag = (int) v.getTag();
        TopicItemVo itemVo = topicActivity.topic.results.get(tag);
        if (itemVo != null) {
            Intent intent;
            if (itemVo.backend.startsWith("http")) {
                intent = new Intent(topicActivity, TopicPicActivity.class);
                intent.putExtra("key_url_topic_pic", itemVo.backend);
            } else {
                intent = new Intent(topicActivity, TopicDetailActivity.class);
                intent.putExtra("key_topic_detail_index", tag % 5);
            }
            intent.putExtra("key_topic_detail", itemVo.content);
            topicActivity.startActivity(intent);
        }
    }
}
