/*
 * Opens the comments screen for a tapped reply in a topic, passing both the item and its id.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenmelin.aplusbabies.Vo.TopicItemVo;

class NewTopicItemClickListener implements AdapterView.OnItemClickListener {

    final NewTopicActivity activity;

    NewTopicItemClickListener(NewTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header row; subtracting one maps later rows to adapter indexes, so row
        // 1 becomes index 0.
        int p = position - 1;
        if (p >= 0) {
            Intent intent = new Intent(activity.getApplicationContext(), NewTopicCommentsActivity.class);
            TopicItemVo itemVo = activity.adapter.getTopicItem(p);
            // The topic title is copied onto the item before it is sent, so the comments screen
            // gets the title with the item.
            itemVo.topicTitle = activity.adapter.getTopic().title;
            intent.putExtra("intent_key_topic_item", itemVo);
            intent.putExtra("intent_key_topic_id", itemVo.id);
            activity.startActivity(intent);
        }
    }
}
