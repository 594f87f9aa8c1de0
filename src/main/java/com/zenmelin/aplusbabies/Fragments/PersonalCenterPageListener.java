/*
 * Keeps PersonalCenterFrag's tab indicator in step with its ViewPager. During a swipe, the scroll
 * offsets move the indicator, and a selected page selects its tab; scroll state changes are
 * ignored.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.support.v4.view.ViewPager;

class PersonalCenterPageListener implements ViewPager.OnPageChangeListener {
    final PersonalCenterFrag fragment;

    PersonalCenterPageListener(PersonalCenterFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        fragment.indicator.scroll(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        fragment.indicator.setSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
