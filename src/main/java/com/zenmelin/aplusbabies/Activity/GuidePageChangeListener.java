/*
 * Keeps the guide screen's page dots in step with its ViewPager, updating them only when a page is
 * selected.
 */
package com.zenmelin.aplusbabies.Activity;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    /**
     * Scrolling between pages leaves the dots alone.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the dot of the page shown is marked.
        for (int i = 0; i < activity.dotContainer.getChildCount(); i++) {
            // Dots match pages by child index, so page 2 selects the third dot and clears all the
            // others.
            activity.dotContainer.getChildAt(i).setSelected(i == position);
        }
    }
}
