/*
 * Supplies PersonalCenterFrag's ViewPager with pages from the fragment's tabFragments array, and
 * the page count comes from tabTitles. Both arrays must be the same length, or getItem throws
 * ArrayIndexOutOfBoundsException.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class PersonalCenterPagerAdapter extends FragmentPagerAdapter {
    final PersonalCenterFrag fragment;

    PersonalCenterPagerAdapter(PersonalCenterFrag fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragment.tabFragments[position];
    }

    @Override
    public int getCount() {
        return fragment.tabTitles.length;
    }
}
