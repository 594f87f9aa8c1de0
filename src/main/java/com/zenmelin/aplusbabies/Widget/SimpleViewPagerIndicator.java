/*
 * Shows one equal-width TextView per title and keeps their text and colours in step with the
 * titles, counts, showCount and selected fields, which updateTabs reapplies after each change. The
 * pager's callbacks drive the rest: scroll moves the line while a page is dragged, and
 * setSelection marks the settled page and recolours the titles. setTitles must run before counts
 * or a selection mean anything, since it creates the tab views and resets every count to 0.
 */
package com.zenmelin.aplusbabies.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of equal-width tab titles above a ViewPager. A pink line under the tabs follows the pager's
 * scroll; the selected title is pink and each title can show a count after it.
 */
public class SimpleViewPagerIndicator extends LinearLayout {

    /**
     * Told the title of the tab that was tapped.
     */
    public interface TabListener {
        void onTabClick(String title);
    }

    private static final int COLOR_SELECTED = 0xFFF27A94;
    private static final int COLOR_NORMAL = 0xFF666666;

    /**
     * Starts empty, so dispatchDraw draws no line and updateTabs changes nothing until setTitles
     * is called.
     */
    private String[] titles = new String[0];
    private int[] counts = new int[0];
    private boolean showCount;
    private TabListener listener;
    private final Paint linePaint = new Paint();
    // page index plus scroll offset, e.g. 0.5 halfway between tab 0 and tab 1
    private float linePosition;
    /**
     * Kept across setTitles, so a new set of titles keeps the old selected index.
     */
    private int selected;

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips drawing by default; this keeps the indicator's draw pass running, and
        // dispatchDraw relies on that for the line.
        setWillNotDraw(false);
        linePaint.setColor(COLOR_SELECTED);
    }

    public void setOnTabSelectListener(TabListener listener) {
        this.listener = listener;
    }

    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
        updateTabs();
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
        // Each new set of titles starts with every count at 0.
        counts = new int[titles.length];
        removeAllViews();
        for (String title : titles) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // The tag carries the title, so the one click handler can report which tab was tapped.
            tab.setTag(title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTabClick((String) v.getTag());
                    }
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    public void setTabCount(int index, int count) {
        // An index outside the current titles is ignored.
        if (index >= 0 && index < counts.length) {
            counts[index] = count;
            updateTabs();
        }
    }

    /**
     * Moves the line while the pager is dragged.
     */
    public void scroll(int position, float offset) {
        linePosition = position + offset;
        invalidate();
    }

    /**
     * Marks the tab of the settled page.
     */
    public void setSelection(int position) {
        selected = position;
        linePosition = position;
        updateTabs();
        invalidate();
    }

    private void updateTabs() {
        // Stops at whichever is shorter, the child views or the titles.
        for (int i = 0; i < getChildCount() && i < titles.length; i++) {
            TextView tab = (TextView) getChildAt(i);
            // With showCount on, a title "Posts" with count 3 reads "Posts 3".
            tab.setText(showCount ? titles[i] + " " + counts[i] : titles[i]);
            tab.setTextColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The line is drawn after the children, so it sits on top of the titles.
        super.dispatchDraw(canvas);
        if (titles.length > 0) {
            float tabWidth = (float) getWidth() / titles.length;
            float lineHeight = 2 * getResources().getDisplayMetrics().density;
            // With width 300 and 3 titles each tab is 100 wide, so linePosition 1.5 draws the line
            // from 150 to 250, halfway across tabs 1 and 2.
            float left = linePosition * tabWidth;
            canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth, getHeight(), linePaint);
        }
    }
}
