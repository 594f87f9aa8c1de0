package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Widget.pulltozoom.PullToZoomListViewEx;

/**
 * Fades the hot pockets title background in as the list scrolls; fully shown at 300 px.
 */
class ScrollAlphaListener implements PullToZoomListViewEx.OnScrollListener {
    final HotPocketsNewActivity activity;

    ScrollAlphaListener(HotPocketsNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(int sumY) {
        activity.titleBackgroundView.setAlpha(sumY / 300f);
    }
}
