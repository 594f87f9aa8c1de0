package com.zenmelin.aplusbabies.Widget;

/**
 * The auto-scroll step posted when the finger leaves the pager.
 */
class ResumeAutoScrollRunnable extends AutoScrollRunnable {
    ResumeAutoScrollRunnable(LoopViewPager pager) {
        super(pager);
    }
}
