/*
 * Shows one dot per page in a centred horizontal row, with the dot at currentIndex given a white
 * background and all others gray. The constructor reads the count and index from attributes,
 * stores the context, and builds the dots through layoutDots and reset. Later calls to setCount or
 * reset rebuild every child, while setCurrentIndex only swaps two backgrounds.
 */
package com.zenmelin.aplusbabies.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenmelin.aplusbabies.R;

public class DotsIndicator extends LinearLayout {
    int count;
    int currentIndex;
    /**
     * Used to create the dot views in reset, so it has to be set before the first rebuild.
     */
    Context context;

    public DotsIndicator(Context context) {
        this(context, null);
    }

    public DotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.t);
        this.count = typedArray.getInt(0, 0);
        this.currentIndex = typedArray.getInt(1, 0);
        typedArray.recycle();
        attachContext(context);
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public void setCount(int count) {
        reset(count, 0);
    }

    public void reset(int count, int currentIndex) {
        // With no dots the row is hidden but still takes its layout space.
        setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
        // Old dots are removed first, so a rebuild never adds to the previous set.
        this.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(this.context);
            dot.setBackgroundResource(R.drawable.dot_round_gray);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Three pixels on each side, in raw pixels rather than density-scaled units.
            params.setMargins(3, 0, 3, 0);
            this.addView(dot, params);
        }
        this.count = count;
        // Every new dot starts gray; this marks the requested one. An index outside 0..count-1 is
        // ignored and currentIndex keeps its old value, which always happens when count is 0.
        this.setCurrentIndex(currentIndex);
    }

    private void attachContext(Context context) {
        this.context = context;
        layoutDots(this.count, this.currentIndex);
    }

    private void layoutDots(int count, int currentIndex) {
        this.count = count;
        this.currentIndex = currentIndex;
        this.setGravity(Gravity.CENTER);
        this.reset(count, currentIndex);
    }

    public void setCurrentIndex(int index) {
        if (index >= 0 && index < this.count) {
            ImageView oldDot = (ImageView) this.getChildAt(this.currentIndex);
            // The previous index may lie beyond a smaller new dot count
            if (oldDot != null) {
                oldDot.setBackgroundResource(R.drawable.dot_round_gray);
            }
            this.currentIndex = index;
            ImageView newDot = (ImageView) this.getChildAt(this.currentIndex);
            newDot.setBackgroundResource(R.drawable.dot_round_white);
        }
    }
}
