/*
 * Inflates one tab per adapter page into an inner strip and keeps the strip's selection in step
 * with the pager. a(int, int) and a(boolean) only store settings, and populateTabStrip reads them
 * when a(viewPager) builds the tabs, so they have to be called first. A tab click sets the pager's
 * page, and the pager's onPageSelected callback then moves the selection and the bar and scrolls
 * the row to that tab. The bar jumps from tab to tab on selection; it does not follow a drag.
 */
package com.zenmelin.aplusbabies.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs over a ViewPager, one per page titled with the adapter's page title, with a bar
 * under the selected tab. a(layoutId, textViewId) sets the layout each tab is inflated from,
 * a(colors) the bar colours (one per page, repeating), a(true) spreads the tabs evenly, and
 * a(viewPager) builds the tabs and follows the pager.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip tabStrip;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to the full width when the tabs are narrower than the
        // view, which is what lets the weights set by distributeEvenly share out that width.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void a(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void a(int[] colors) {
        tabStrip.colors = colors;
        tabStrip.invalidate();
    }

    public void a(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void a(ViewPager viewPager) {
        // Tabs from any earlier pager are cleared first, so a null pager leaves the row empty.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new TabPageChangeListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The strip is passed as the parent without attaching, so the tab gets LinearLayout
            // params from the strip; the cast and the weight below depend on that.
            View tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
            // The layout must contain a TextView with the id given to a(int, int).
            TextView tabTitleView = (TextView) tabView.findViewById(tabViewTextViewId);
            tabTitleView.setText(adapter.getPageTitle(i));
            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the page changes here; the strip follows through onPageSelected.
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView);
        }
        // Marks the pager's current page, so a pager that already sits on a later page shows the
        // right tab at once.
        tabStrip.select(viewPager.getCurrentItem());
    }

    class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            tabStrip.select(position);
            View selected = tabStrip.getChildAt(position);
            if (selected != null) {
                // Scrolls so the selected tab's left edge lines up with the view's left edge, as
                // far as the scroll range allows.
                smoothScrollTo(selected.getLeft(), 0);
            }
        }
    }

    /**
     * Holds the tab views and draws the selected tab's bar along the bottom.
     */
    static class TabStrip extends LinearLayout {
        /**
         * Indexed by the selected position modulo the length: with 3 colours page 4 uses
         * colors[1].
         */
        int[] colors = new int[]{0xFFF27A94};
        private int selected;
        private final Paint paint = new Paint();
        private final int barHeight;

        TabStrip(Context context) {
            super(context);
            // Needed so LinearLayout calls onDraw, where the bar is drawn.
            setWillNotDraw(false);
            // 3 dp converted to pixels.
            barHeight = (int) (3 * getResources().getDisplayMetrics().density);
        }

        void select(int position) {
            selected = position;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == position);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Null when selected is past the last tab, so nothing is drawn then.
            View tab = getChildAt(selected);
            if (tab != null) {
                paint.setColor(colors[selected % colors.length]);
                canvas.drawRect(tab.getLeft(), getHeight() - barHeight, tab.getRight(), getHeight(), paint);
            }
        }
    }
}
