/*
 * Receives the server's answer to a like or unlike request sent by toggleLike and updates the
 * card. The branch is picked by the item's isLike, which toggleLike also used to choose the
 * request and which stays unchanged until this runs. When isLike is 0 the like succeeded, so the
 * icon switches and the shared zoom animation runs, and LikeAnimationListener updates the data
 * when it starts. Otherwise the unlike is applied here at once, with no animation.
 */
package com.zenmelin.aplusbabies.adapter;

import android.widget.ImageView;

import com.zenmelin.aplusbabies.Activity.TopicActivity;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.TopicItemVo;
import com.zenmelin.aplusbabies.util.JsonResponseHandler;

import org.json.JSONObject;

class LikeRequestCallback extends JsonResponseHandler {

    final TopicCardAdapter adapter;
    final TopicItemVo topicItem;
    final ImageView likeIcon;
    /**
     * Flat index of the item in adapter.items: 2n or 2n+1 for row n.
     */
    final int position;

    LikeRequestCallback(TopicCardAdapter adapter, final String prompt, final TopicItemVo topicItem, final ImageView likeIcon, final int pos) {
        // toggleLike passes a different prompt for like and for unlike.
        super(prompt);
        this.adapter = adapter;
        this.topicItem = topicItem;
        this.likeIcon = likeIcon;
        position = pos;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (topicItem.isLike == 0) {
            likeIcon.setImageResource(R.drawable.icon_like_article_white);
            likeIcon.startAnimation(adapter.likeAnimation);
            // The adapter has one shared Animation, so each like replaces the listener set by the
            // previous one.
            adapter.likeAnimation.setAnimationListener(new LikeAnimationListener(this));
        } else {
            likeIcon.setImageResource(R.drawable.icon_like_no);
            // The unlike clears the flag and lowers the count by one on the item at the flat
            // index, then redraws.
            TopicItemVo itemVo = adapter.items.get(position);
            itemVo.isLike = 0;
            itemVo.likeCount--;
            adapter.notifyDataSetChanged();
            ((TopicActivity) adapter.context).setLiked(false);
        }
    }
}
