/*
 * Reports the new vertical scroll offset to a single optional listener after each scroll change;
 * setting another listener replaces the first, and null stops the reports.
 */
package com.zenmelin.aplusbabies.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells a listener its vertical scroll position whenever it changes.
 */
public class MyScrollView extends ScrollView {

    public interface ScrollListener {
        void onScroll(int scrollY);
    }

    private ScrollListener scrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // t is the new vertical offset, the same value getScrollY returns.
            scrollListener.onScroll(t);
        }
    }
}
