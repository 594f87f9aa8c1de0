package com.zenmelin.aplusbabies.Widget;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The adapter LoopViewPager hands to ViewPager. In an infinite loop it shows the real pages plus
 * one copy at each end: raw page 0 copies the last real page and raw page count + 1 the first.
 * The wrapped adapter is asked for the raw positions themselves, so it serves count + 2 pages
 * (HomeRecFrag maps each raw position back with LoopViewPager.getPreviousIndex).
 */
public class LoopPagerAdapterWrapper extends PagerAdapter {
    private final PagerAdapter realAdapter;
    private boolean infiniteLoop = false;

    public LoopPagerAdapterWrapper(PagerAdapter realAdapter) {
        this.realAdapter = realAdapter;
    }

    public PagerAdapter getRealAdapter() {
        return realAdapter;
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        if (this.infiniteLoop != infiniteLoop) {
            this.infiniteLoop = infiniteLoop;
            notifyDataSetChanged();
        }
    }

    public int getRealCount() {
        return realAdapter.getCount();
    }

    /**
     * Raw position to real position: with 3 real pages, raw 0 gives 2, raw 1 gives 0 and raw 4
     * gives 0. Without the loop both are the same.
     */
    public int toRealPosition(int position) {
        int realCount = getRealCount();
        if (!infiniteLoop || realCount == 0) {
            return position;
        }
        return LoopViewPager.getPreviousIndex(position, realCount);
    }

    /**
     * Real position to raw position: real 0 is raw 1 in the loop.
     */
    public int toInnerPosition(int realPosition) {
        return infiniteLoop ? realPosition + 1 : realPosition;
    }

    /**
     * True for the two copies at the ends, from which the pager jumps to the page they copy.
     */
    boolean isBoundary(int position) {
        return infiniteLoop && getRealCount() > 0 && (position == 0 || position == getCount() - 1);
    }

    @Override
    public int getCount() {
        int realCount = getRealCount();
        return infiniteLoop && realCount > 0 ? realCount + 2 : realCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return realAdapter.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        realAdapter.destroyItem(container, position, object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return realAdapter.isViewFromObject(view, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        realAdapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        realAdapter.finishUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        realAdapter.setPrimaryItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return realAdapter.getItemPosition(object);
    }

    @Override
    public Parcelable saveState() {
        return realAdapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        realAdapter.restoreState(state, loader);
    }
}
