/*
 * Keeps the tab indicator and the send bar in step with swipes of PostCommLikeActivity's pager.
 */
package com.zenmelin.aplusbabies.Activity;

import android.support.v4.view.ViewPager;

class PagerChangeListener implements ViewPager.OnPageChangeListener {
    final PostCommLikeActivity activity;

    PagerChangeListener(PostCommLikeActivity postCommLikeActivity) {
        this.activity = postCommLikeActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.indicator.setSelection(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.indicator.scroll(position, positionOffset);
        int height = activity.sendContainer.getHeight();
        // The send bar slides down by its own height per page: at position 0 with offset 0.5 and a
        // height of 100, translationY is 50; on page 1 it is pushed fully out.
        activity.sendContainer.setTranslationY(height * (position + positionOffset));

        if (activity.hasReply) {
            activity.showKeyboard();
        }
    }
}
