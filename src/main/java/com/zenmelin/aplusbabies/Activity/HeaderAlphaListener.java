/*
 * Fades the title background in as the list scrolls; alpha is sumY / 300, so 150 scrolled gives
 * 0.5 and 300 gives 1.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Widget.pulltozoom.PullToZoomListViewEx;

class HeaderAlphaListener implements PullToZoomListViewEx.OnScrollListener {
    final TopicVoteActivity owner;

    HeaderAlphaListener(TopicVoteActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(int sumY) {
        owner.titleBackground.setAlpha(sumY / 300f);
    }
}
