/*
 * Applies a successful like to the shared item list once the like animation starts: it marks the
 * item liked, raises its count, redraws the adapter and tells the hosting TopicActivity.
 */
package com.zenmelin.aplusbabies.adapter;

import android.view.animation.Animation;

import com.zenmelin.aplusbabies.Activity.TopicActivity;
import com.zenmelin.aplusbabies.Vo.TopicItemVo;

class LikeAnimationListener implements Animation.AnimationListener {
    final LikeRequestCallback owner;

    LikeAnimationListener(LikeRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Reads the item at the callback's flat index in adapter.items rather than the item
        // reference the callback holds.
        TopicItemVo itemVo = owner.adapter.items.get(owner.position);
        itemVo.isLike = 1;
        itemVo.likeCount++;
        // Redrawing rebinds every visible row so the new count appears; the context must be a
        // TopicActivity for the cast that follows.
        owner.adapter.notifyDataSetChanged();
        ((TopicActivity) owner.adapter.context).setLiked(true);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
