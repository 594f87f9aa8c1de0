/*
 * Draws a filled, anti-aliased white circle in a view whose height is taken from its width spec.
 */
package com.zenmelin.aplusbabies.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MyLinearLayout extends View {
    private Paint paint;
    private int measuredWidth;

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is used for both dimensions, so the parent's height spec is ignored and
        // the view is square.
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
        measuredWidth = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Center and radius are half the width, using integer division: a width of 101 gives
        // center 50 and radius 50.
        canvas.drawCircle(measuredWidth / 2, measuredWidth / 2, measuredWidth / 2, paint);
    }
}
