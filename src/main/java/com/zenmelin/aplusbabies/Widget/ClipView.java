/*
 * Cropping overlay that darkens the areas above and below a full-width horizontal band and
 * outlines the band in translucent white. The band's height is 0.63 of the content width in
 * MODE_RATIO and the whole content width in MODE_FULL, and the band is centred vertically. The
 * public clip fields are recomputed on every draw, so other code reading them sees the geometry of
 * the latest frame.
 */
package com.zenmelin.aplusbabies.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClipView extends View {
    public int contentWidth;
    public int clipSize;
    public int clipLeft;
    public int clipTop;
    public int clipRight;
    public int clipBottom;

    public static final int MODE_RATIO = 1;
    public static final int MODE_FULL = 2;

    private static final double RATIO = 0.63;

    private int mode = MODE_RATIO;

    public ClipView(Context context) {
        super(context);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Invalidates so the next draw recomputes the clip fields for the new mode; a value other than
     * the two constants leaves clipSize as it was.
     */
    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = this.getWidth();
        int height = this.getHeight();

        Paint paint = new Paint();
        paint.setColor(0xAA000000);
        Paint linePaint = new Paint();
        linePaint.setColor(0xDDFFFFFF);

        this.contentWidth = width - 2;

        switch (this.mode) {
            case MODE_RATIO:
                // Example: a view 1002 px wide and 1500 px tall gives contentWidth 1000, clipSize
                // 630, clipTop 435 and clipBottom 1065.
                this.clipSize = (int) (this.contentWidth * RATIO);
                break;
            case MODE_FULL:
                this.clipSize = this.contentWidth;
                break;
        }

        this.clipLeft = 0;
        this.clipTop = (height - this.clipSize) / 2;
        this.clipRight = width;
        this.clipBottom = clipTop + this.clipSize;

        // The shaded areas stop one pixel short of the band edges, leaving those rows for the
        // outline lines.
        canvas.drawRect(0, 0, width, clipTop - 1, paint);
        canvas.drawLine(this.clipLeft, this.clipTop, this.clipRight, this.clipTop, linePaint);
        canvas.drawLine(this.clipLeft, this.clipTop, this.clipLeft, this.clipBottom, linePaint);
        canvas.drawLine(this.clipRight, this.clipTop, this.clipRight - 1, this.clipBottom - 1, linePaint);

        canvas.drawRect(this.clipLeft, this.clipBottom + 1, width, height, paint);
        canvas.drawLine(this.clipLeft, this.clipBottom, this.clipRight, this.clipBottom, linePaint);
    }
}
