package com.zenmelin.aplusbabies.Widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Horizontal progress bar that draws its percentage as a number, built on the numberprogressbar
 * library. The vote result page raises it step by step with getProgress/setProgress.
 */
public class NumberProgressBar extends com.daimajia.numberprogressbar.NumberProgressBar {

    public NumberProgressBar(Context context) {
        super(context);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
