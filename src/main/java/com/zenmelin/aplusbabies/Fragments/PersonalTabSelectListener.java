/*
 * Moves PersonalCenterFrag's ViewPager to the page whose current title matches the clicked tab.
 * Only the first two titles are checked, and a title that matches neither does nothing.
 */
package com.zenmelin.aplusbabies.Fragments;

import com.zenmelin.aplusbabies.Widget.SimpleViewPagerIndicator;

class PersonalTabSelectListener implements SimpleViewPagerIndicator.TabListener {
    final PersonalCenterFrag fragment;

    PersonalTabSelectListener(PersonalCenterFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabClick(String tab) {
        if (fragment.tabTitles[0].equals(tab)) {
            fragment.viewPager.setCurrentItem(0);
        } else if (fragment.tabTitles[1].equals(tab)) {
            fragment.viewPager.setCurrentItem(1);
        }
    }
}
