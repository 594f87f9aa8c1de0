package com.zenmelin.aplusbabies.Widget;

/**
 * The first auto-scroll step, posted by setAutoScroll(true).
 */
class StartAutoScrollRunnable extends AutoScrollRunnable {
    StartAutoScrollRunnable(LoopViewPager pager) {
        super(pager);
    }
}
