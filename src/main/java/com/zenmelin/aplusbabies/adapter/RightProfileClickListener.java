/*
 * Opens PersonalCenterActivity for the author of the right item in a row when its profile area is
 * tapped, sending the user id under the same extra key as the left listener.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Intent;
import android.view.View;

import com.zenmelin.aplusbabies.Activity.PersonalCenterActivity;
import com.zenmelin.aplusbabies.Vo.TopicItemVo;

class RightProfileClickListener implements View.OnClickListener {
    final TopicCardAdapter adapter;
    final int position;

    RightProfileClickListener(TopicCardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The right item of row n sits at flat index 2n+1; row 2 gives index 5.
        TopicItemVo topicItem = adapter.items.get(position * 2 + 1);
        Intent intent = new Intent(adapter.context, PersonalCenterActivity.class);
        // The context here is the hosting activity, since the adapter's constructor casts it to
        // BaseActivity.
        intent.putExtra("intent_key_user_id", topicItem.userId);
        adapter.context.startActivity(intent);
    }
}
