/*
 * Supplies pager pages that cycle through the four beauty layouts: getItem picks a layout by
 * taking the position modulo the layout count and builds a FragmentGroup from it. The page count
 * starts at the layout count, and setPageCount can change it to any value from 1 to 10, which
 * refreshes the pager.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenmelin.aplusbabies.Fragments.FragmentGroup;
import com.zenmelin.aplusbabies.R;

/**
 * 页面循环使用四个布局
 */
public class BeautyPagerAdapter extends FragmentPagerAdapter {

    public BeautyPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // The modulo makes layouts repeat past the fourth page, e.g. position 5 gives 5 % 4 = 1,
        // the second layout.
        return FragmentGroup.newInstance(pageLayouts[position%pageLayouts.length], context);
    }

    /**
     * @param count should be in [1, 10], other values are ignored
     */
    public void setPageCount(int count) {
        if (count > 0 && count <= 10) {
            pageCount = count;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    protected static final int[] pageLayouts = new int[]{R.layout.beauty_1, R.layout.beauty_2, R.layout.beauty_3, R.layout.beauty_4};
    private int pageCount = pageLayouts.length;
    private Context context;
}
