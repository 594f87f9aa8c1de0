/*
 * Routes a tap on the left card's like area to the adapter's toggleLike, passing the tapped item,
 * its icon and its flat index.
 */
package com.zenmelin.aplusbabies.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenmelin.aplusbabies.Vo.TopicItemVo;

class LeftLikeClickListener implements View.OnClickListener {
    final TopicCardAdapter adapter;
    final int position;

    LeftLikeClickListener(TopicCardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Each row holds two items, so the left item of row 3 is at index 6 of the flat list.
        TopicItemVo topicItem = adapter.items.get(position * 2);
        // The tapped view must be a LinearLayout whose first child is the like icon.
        adapter.toggleLike(topicItem, (ImageView) ((LinearLayout) v).getChildAt(0), position * 2);
    }
}
