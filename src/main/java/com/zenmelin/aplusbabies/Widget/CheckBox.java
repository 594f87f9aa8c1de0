/*
 * Draws a checkbox as a rounded square, outlined when unchecked and filled with a stroked check
 * mark when checked, behind which a circular ripple grows while pressed and shrinks after release.
 * onTouchEvent records a touch state and a timestamp and toggles the checked value; onDraw reads
 * both, derives the ripple radius and alpha from the elapsed time, and keeps requesting redraws
 * until the animation ends. Colors come from two styled attributes with resource fallbacks, and
 * every size comes from dimension resources read once in the constructor.
 */
package com.zenmelin.aplusbabies.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;

import com.zenmelin.aplusbabies.R;

public class CheckBox extends CompoundButton {

    /**
     * Used twice: as the alpha multiplier for the faded ripple color, and as the fraction of the
     * mark's inner width where the check's lower corner sits.
     */
    private static final float SCALE_FACTOR = 0.3f;
    private static final long ANIMATION_DURATION = 200;
    private static final int STATE_IDLE = 1;
    private static final int STATE_PRESSED = 2;
    private static final int STATE_RELEASED = 3;


    /**
     * Touch phase read by onDraw: STATE_PRESSED grows the ripple, STATE_RELEASED shrinks and fades
     * it, and STATE_IDLE draws it at radius zero.
     */
    private int state = STATE_IDLE;
    private Paint uncheckedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint checkedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int uncheckedColor;
    private int checkedColor;
    private int markColor;
    private int checkWidth;
    private int checkHeight;
    private int cornerRadius;
    private int thumbSize;
    private int borderWidth;
    private int markWidth;
    private int rippleRadius;
    private int markSidePadding;
    private int markTopPadding;
    private int markBottomPadding;

    private Rect bounds;
    /**
     * Millisecond timestamp of the last state change; onDraw measures animation progress from it.
     */
    private long pressTime;
    /**
     * Set once the finger leaves the pressed bounds, so the following ACTION_UP doesn't toggle the
     * box.
     */
    private boolean moved;

    public CheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attribute index 0 supplies the unchecked color and index 1 the checked color; the array
        // is recycled right after both are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.n);
        uncheckedColor = typedArray.getColor(0, getResources().getColor(R.color.checkbox_color));
        checkedColor = typedArray.getColor(1, getResources().getColor(R.color.checkbox_checked_color));
        typedArray.recycle();
        markColor = getResources().getColor(R.color.checkbox_mark_color);

        checkWidth = getResources().getDimensionPixelSize(R.dimen.checkbox_width);
        checkHeight = getResources().getDimensionPixelSize(R.dimen.checkbox_height);
        cornerRadius = getResources().getDimensionPixelSize(R.dimen.checkbox_corner_radius);
        thumbSize = getResources().getDimensionPixelSize(R.dimen.checkbox_thumb_size);
        borderWidth = getResources().getDimensionPixelSize(R.dimen.checkbox_border_width);
        markWidth = getResources().getDimensionPixelSize(R.dimen.checkbox_mark_width);
        rippleRadius = getResources().getDimensionPixelSize(R.dimen.checkbox_ripple_radius);
        markSidePadding = getResources().getDimensionPixelSize(R.dimen.checkbox_mark_left_right_padding);
        markTopPadding = getResources().getDimensionPixelSize(R.dimen.checkbox_mark_top_padding);
        markBottomPadding = getResources().getDimensionPixelSize(R.dimen.checkbox_mark_bottom_padding);

    }

    public CheckBox(Context context) {
        this(context, null);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any mode other than EXACTLY ignores the parent's size and uses the configured box size,
        // while an exact size is only ever grown up to it: AT_MOST 500 gives checkWidth, and
        // EXACTLY 10 with a checkWidth of 24 gives 24. Both results are passed on as exact specs.
        int wmode = MeasureSpec.getMode(widthMeasureSpec);
        int wsize = MeasureSpec.getSize(widthMeasureSpec);
        if (wmode == MeasureSpec.EXACTLY) {
            if (wsize < checkWidth) {
                wsize = checkWidth;
            }
        } else {
            wsize = checkWidth;
        }

        int hmode = MeasureSpec.getMode(heightMeasureSpec);
        int hsize = MeasureSpec.getSize(heightMeasureSpec);
        if (hmode == MeasureSpec.EXACTLY) {
            if (hsize < checkHeight) {
                hsize = checkHeight;
            }
        } else {
            hsize = checkHeight;
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec(wsize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(hsize, MeasureSpec.EXACTLY));
    }

    private int fadedColor(int color) {
        // Keeps the RGB channels and scales alpha by SCALE_FACTOR, so an opaque color with alpha
        // 255 becomes alpha 77 (255 × 0.3 = 76.5, rounded up).
        return Color.argb(Math.round(Color.alpha(color) * SCALE_FACTOR), Color.red(color), Color.green(color), Color.blue(color));
    }

    private RectF getThumbRect() {
        RectF rect = new RectF();
        // Centres a thumbSize square in the view; the offsets use integer division, so a width of
        // 51 with thumbSize 20 gives left 15 and right 35.
        rect.left = (getWidth() - thumbSize) / 2;
        rect.top = (getHeight() - thumbSize) / 2;
        rect.right = (getWidth() - thumbSize) / 2 + thumbSize;
        rect.bottom = (getHeight() - thumbSize) / 2 + thumbSize;
        return rect;
    }

    private Path createMarkPath() {
        Path path = new Path();
        // The check starts at the box's left inner edge on the vertical centre, dips to a corner
        // 30% across the inner width, then rises to the right inner edge near the top. With a
        // 40×40 view, thumbSize 20, side padding 4, bottom padding 4 and top padding 5, it runs
        // from (14, 20) through (17.6, 26) to (26, 15).
        float fromX = (getWidth() - thumbSize) / 2 + markSidePadding;
        float fromY = getHeight() / 2;
        float middleX = fromX + (thumbSize - 2 * markSidePadding) * SCALE_FACTOR;
        float middleY = fromY + thumbSize / 2 - markBottomPadding;
        float endX = fromX + thumbSize - 2 * markSidePadding;
        float endY = (getHeight() - thumbSize) / 2 + markTopPadding;
        path.moveTo(fromX, fromY);
        path.lineTo(middleX, middleY);
        path.lineTo(endX, endY);
        return path;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                state = STATE_PRESSED;
                // Bounds are stored in parent coordinates, so ACTION_MOVE adds getLeft and getTop
                // to the event's view-local position before testing containment.
                bounds = new Rect(getLeft(), getTop(), getRight(), getBottom());
                pressTime = System.currentTimeMillis();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    state = STATE_RELEASED;
                    // A completed tap flips the value and restarts the clock, so the release
                    // animation runs from full size.
                    setChecked(!isChecked());
                    pressTime = System.currentTimeMillis();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!bounds.contains(getLeft() + (int) event.getX(), getTop() + (int) event.getY())) {
                    moved = true;
                    state = STATE_IDLE;
                    pressTime = System.currentTimeMillis();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                state = STATE_IDLE;
                invalidate();
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view after
        // ACTION_DOWN.
        return true;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        int rippleSize = 0;
        int rippleAlpha = 255;
        long timeSpent = System.currentTimeMillis() - pressTime;
        switch (state) {
            case STATE_PRESSED:
                ripplePaint.setAlpha(255);
                if (timeSpent < ANIMATION_DURATION) {
                    // Grows linearly: with rippleRadius 30 and 100 ms elapsed the radius is 30 ×
                    // 100 / 200 = 15. The long division truncates before rounding.
                    rippleSize = Math.round(rippleRadius * timeSpent / ANIMATION_DURATION);
                } else {
                    rippleSize = rippleRadius;
                }
                // Redraws continue even after full size, so the ripple stays drawn until the
                // finger lifts or moves away.
                postInvalidate();
                break;
            case STATE_RELEASED:
                if (timeSpent < ANIMATION_DURATION) {
                    // Shrinks and fades linearly from full: at 50 ms the alpha is 255 × 150 / 200
                    // = 191 and the radius is 30 × 150 / 200 = 22.
                    int alpha = Math.round(255 * (ANIMATION_DURATION - timeSpent) / ANIMATION_DURATION);
                    rippleAlpha = alpha;
                    rippleSize = Math.round(rippleRadius * (ANIMATION_DURATION - timeSpent) / ANIMATION_DURATION);
                } else {
                    // Once the release animation ends the state returns to idle, and the radius
                    // stays zero for this frame.
                    state = STATE_IDLE;
                    ripplePaint.setAlpha(0);
                }
                postInvalidate();
                break;
        }
        if (isChecked()) {
            // setColor replaces the paint's alpha with the faded color's, which is then scaled by
            // rippleAlpha; for example 77 × 191 / 255 rounds to 58.
            ripplePaint.setColor(fadedColor(checkedColor));
            ripplePaint.setAlpha(Math.round(ripplePaint.getAlpha() * rippleAlpha / 255f));
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, rippleSize, ripplePaint);
            // The box is filled and then stroked in the same color, so the checked box reaches the
            // same outer edge as the unchecked outline, whose stroke extends half a border width
            // past the rectangle.
            checkedPaint.setColor(checkedColor);
            checkedPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(getThumbRect(), cornerRadius, cornerRadius, checkedPaint);
            checkedPaint.setColor(checkedColor);
            checkedPaint.setStyle(Paint.Style.STROKE);
            checkedPaint.setStrokeWidth(borderWidth);
            canvas.drawRoundRect(getThumbRect(), cornerRadius, cornerRadius, checkedPaint);
            markPaint.setColor(markColor);
            markPaint.setStrokeWidth(markWidth);
            markPaint.setStyle(Paint.Style.STROKE);
            // Round joins soften the corner where the two strokes of the check meet.
            markPaint.setStrokeJoin(Paint.Join.ROUND);
            canvas.drawPath(createMarkPath(), markPaint);
        } else {
            ripplePaint.setColor(fadedColor(uncheckedColor));
            ripplePaint.setAlpha(Math.round(ripplePaint.getAlpha() * rippleAlpha / 255f));
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, rippleSize, ripplePaint);
            uncheckedPaint.setColor(uncheckedColor);
            uncheckedPaint.setStyle(Paint.Style.STROKE);
            uncheckedPaint.setStrokeWidth(borderWidth);
            canvas.drawRoundRect(getThumbRect(), cornerRadius, cornerRadius, uncheckedPaint);
        }
    }
}
