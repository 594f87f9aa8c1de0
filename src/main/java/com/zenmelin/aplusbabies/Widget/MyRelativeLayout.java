/*
 * A relative layout that passes size changes to an optional listener but holds back the first
 * change it sees.
 */
package com.zenmelin.aplusbabies.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {
    private boolean layoutReady;
    private OnSizeChangedListener sizeChangedListener;

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first call, and any call made while no listener is set, only sets layoutReady. Only
        // later changes reach the listener, so the view's very first size change is never
        // reported.
        if (sizeChangedListener != null && layoutReady) {
            sizeChangedListener.onSizeChanged2(w, h, oldw, oldh);
        } else {
            layoutReady = true;
        }
    }

    public void setSizeChangedListener(OnSizeChangedListener listener) {
        sizeChangedListener = listener;
    }

    public interface OnSizeChangedListener {
        void onSizeChanged2(int w, int h, int oldw, int oldh);
    }
}
