package com.zenmelin.aplusbabies.Widget;

/**
 * Sent with LoopViewPager's auto-scroll messages: moves the pager on by one page, and scrollToNext
 * posts the next one.
 */
class AutoScrollRunnable implements Runnable {
    final LoopViewPager pager;

    AutoScrollRunnable(LoopViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        pager.scrollToNext();
    }
}
