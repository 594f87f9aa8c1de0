package com.zenmelin.aplusbabies.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * PercentRelativeLayout's helper under the names it calls. The served percent library's helper
 * does the work: it reads the percent attributes and sizes the children by them.
 */
class PercentLayoutHelper extends android.support.percent.PercentLayoutHelper {

    PercentLayoutHelper(ViewGroup host) {
        super(host);
    }

    static PercentLayoutInfo fetchPercentLayoutInfo(Context context, AttributeSet attrs) {
        return getPercentLayoutInfo(context, attrs);
    }

    static void applyBaseAttributes(ViewGroup.LayoutParams params, TypedArray array, int widthAttr, int heightAttr) {
        fetchWidthAndHeight(params, array, widthAttr, heightAttr);
    }

    void adjustMeasureSpecs(int widthMeasureSpec, int heightMeasureSpec) {
        adjustChildren(widthMeasureSpec, heightMeasureSpec);
    }

    boolean shouldRemeasure() {
        return handleMeasuredStateTooSmall();
    }

    /**
     * Layout params that hold a child's percent info. The library's helper asks for it as
     * getPercentLayoutInfo.
     */
    interface PercentLayoutHolder extends PercentLayoutParams {
        PercentLayoutInfo getPercentInfo();

        @Override
        default PercentLayoutInfo getPercentLayoutInfo() {
            return getPercentInfo();
        }
    }
}
