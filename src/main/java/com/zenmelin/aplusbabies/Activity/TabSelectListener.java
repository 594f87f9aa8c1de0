/*
 * Maps a clicked tab title to a pager page by comparing it with PostPagerAdapter.titles: the first
 * title selects page 0, the second selects page 1, and any other title is ignored.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Widget.SimpleViewPagerIndicator;
import com.zenmelin.aplusbabies.adapter.PostPagerAdapter;

class TabSelectListener implements SimpleViewPagerIndicator.TabListener {
    final PostCommLikeActivity activity;

    TabSelectListener(PostCommLikeActivity postCommLikeActivity) {
        this.activity = postCommLikeActivity;
    }

    @Override
    public void onTabClick(String item) {
        if (PostPagerAdapter.titles[0].equals(item)) {
            activity.viewPager.setCurrentItem(0);
        } else if (PostPagerAdapter.titles[1].equals(item)) {
            activity.viewPager.setCurrentItem(1);
        }
    }
}
