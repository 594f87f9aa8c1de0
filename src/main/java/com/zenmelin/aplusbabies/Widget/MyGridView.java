/*
 * A grid view that does not take focus in touch mode and measures tall enough to show all its
 * rows, so it can sit inside a scrolling parent.
 */
package com.zenmelin.aplusbabies.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView  {

    public MyGridView(Context context) {
        super(context);
        setFocusableInTouchMode(false);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusableInTouchMode(false);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusableInTouchMode(false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height spec with a very large bound lets GridView report the summed height of
        // its rows. The width spec passes through unchanged.
        int expandSpecW = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpecW);
    }
}
