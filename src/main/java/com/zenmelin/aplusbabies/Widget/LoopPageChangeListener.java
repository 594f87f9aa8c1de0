package com.zenmelin.aplusbabies.Widget;

import android.support.v4.view.ViewPager;

/**
 * LoopViewPager's own page listener: when the pager comes to rest on one of the two end copies
 * it jumps, without animation, to the real page that copy shows, so the loop never ends. Every
 * event is passed on to the listener set on the pager with the real position, as getCurrentItem
 * gives it.
 */
class LoopPageChangeListener implements ViewPager.OnPageChangeListener {
    final LoopViewPager pager;
    private int rawPosition;

    LoopPageChangeListener(LoopViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pager.externalPageListener != null) {
            pager.externalPageListener.onPageScrolled(pager.adapter.toRealPosition(position), positionOffset,
                    positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        rawPosition = position;
        if (pager.externalPageListener != null) {
            pager.externalPageListener.onPageSelected(pager.adapter.toRealPosition(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && pager.adapter != null && pager.adapter.isBoundary(rawPosition)) {
            pager.setCurrentItem(pager.adapter.toRealPosition(rawPosition), false);
        }
        if (pager.externalPageListener != null) {
            pager.externalPageListener.onPageScrollStateChanged(state);
        }
    }
}
