/*
 * Supplies the two home tabs, recommended and discover, to a ViewPager, and keeps each fragment in
 * a SparseArray keyed by page position. getItem builds a fragment only when none is cached for
 * that position, and instantiateItem records the instance the FragmentManager hands back, so the
 * cache and the pager agree on which fragment sits at each page.
 */
package com.zenmelin.aplusbabies.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.zenmelin.aplusbabies.Fragments.BaseFragment;
import com.zenmelin.aplusbabies.Fragments.HomeDisFrag;
import com.zenmelin.aplusbabies.Fragments.HomeRecFrag;

public class HomePagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = new String[]{
            "推荐","发现",
    };

    /**
     * Only forwarded to HomeRecFrag when the page at position 0 is first built.
     */
    private boolean recommendFirst = false;

    private SparseArray<BaseFragment> fragments;
    public HomePagerAdapter(FragmentManager fm, boolean recommendFirst) {
        super(fm);
        this.recommendFirst = recommendFirst;
        fragments = new SparseArray<BaseFragment>();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 occur, matching the two TITLES that getCount reports.
        BaseFragment fragment = fragments.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = HomeRecFrag.newInstance(TITLES[position],recommendFirst);
                    break;
                case 1:
                    fragment = HomeDisFrag.newInstance(TITLES[position]);
                    break;
            }
            fragments.put(position,fragment);
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Also caches fragments restored by the FragmentManager, which skip getItem.
        Object o = super.instantiateItem(container, position);
        if (o instanceof BaseFragment) {
            fragments.put(position, (BaseFragment) o);
        }
        return o;
    }
}
