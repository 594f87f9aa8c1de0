/*
 * A ViewPager that catches two exceptions from its superclass and logs them under the "Devon" tag:
 * an IllegalArgumentException while intercepting touches and an IllegalStateException while saving
 * state.
 */
package com.zenmelin.aplusbabies.Widget;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class Pager extends ViewPager {
    private static final String TAG = "Devon";

    public Pager(Context context) {
        super(context);
    }

    public Pager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // If the intercept fails, the result stays false, so the touch goes on to the children.
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            Log.e(TAG, "onInterceptTouchEvent error", ex);
        }
        return result;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // If saving fails, this stays null and no saved state is returned.
        Parcelable p = null;
        try {
            p = super.onSaveInstanceState();
        } catch (IllegalStateException e) {
            Log.e(TAG, "onSaveInstanceState error", e);
        }
        return p;
    }


}
