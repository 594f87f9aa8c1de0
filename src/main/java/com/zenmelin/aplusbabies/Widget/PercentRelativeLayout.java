/*
 * Lets children inflated from XML carry percentage layout data, with a helper wrapped around each
 * measure and layout pass. generateLayoutParams returns this file's LayoutParams, so inflation
 * reads the percent attributes. onMeasure calls the helper before the superclass measures.
 * onLayout calls it again once the children are placed.
 */
package com.zenmelin.aplusbabies.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose children may declare percentage based layout attributes.
 */
public class PercentRelativeLayout extends RelativeLayout {

    /**
     * Every constructor creates the helper and binds it to this layout, so onMeasure and onLayout
     * can use it without a null check.
     */
    private final PercentLayoutHelper helper;

    public PercentRelativeLayout(Context context) {
        super(context);
        helper = new PercentLayoutHelper(this);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new PercentLayoutHelper(this);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new PercentLayoutHelper(this);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Returning this subclass is the only path that calls fetchPercentLayoutInfo for a child.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 先依百分比調整子 View 的尺寸，需要時再測量一次
        helper.adjustMeasureSpecs(widthMeasureSpec, heightMeasureSpec);
        // The first pass uses whatever the helper prepared. A second superclass pass with the same
        // specs runs only if shouldRemeasure reports true.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(helper.shouldRemeasure()) {super.onMeasure(widthMeasureSpec, heightMeasureSpec);}
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This runs after the superclass has positioned the children, so the helper's restore
        // follows every layout.
        helper.restoreOriginalParams();
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams implements
            PercentLayoutHelper.PercentLayoutHolder {

        /**
         * Only the XML constructor sets this. Params built from sizes or copied from another
         * LayoutParams leave it null, and getPercentInfo then returns null.
         */
        private PercentLayoutHelper.PercentLayoutInfo percentInfo;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            percentInfo = PercentLayoutHelper.fetchPercentLayoutInfo(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentInfo() {
            return percentInfo;
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            // Delegates width and height reading to the helper instead of RelativeLayout's
            // default.
            PercentLayoutHelper.applyBaseAttributes(this, a, widthAttr, heightAttr);
        }
    }
}
