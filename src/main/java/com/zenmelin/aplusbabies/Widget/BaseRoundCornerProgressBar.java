package com.zenmelin.aplusbabies.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenmelin.aplusbabies.R;

/**
 * Base of the rounded progress bars. It inflates the subclass's layout, which holds a background
 * LinearLayout (R.id.layout_background) with the secondary and the primary progress layouts
 * inside, reads the RoundCornerProgress attributes, and sizes the progress layouts from max,
 * progress and secondary progress. The subclass measures the layout, rounds the bars and turns
 * a max/progress ratio into a width.
 */
public abstract class BaseRoundCornerProgressBar extends LinearLayout {
    private LinearLayout layoutBackground;
    private LinearLayout layoutProgress;
    private LinearLayout layoutSecondaryProgress;

    private int radius;
    private int padding;
    private int layoutWidth;
    private int layoutHeight;
    private float max;
    private float progress;
    private float secondaryProgress;
    private int backgroundColor;
    private int progressColor;
    private int secondaryProgressColor;

    public BaseRoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayoutResId(), this);
        layoutBackground = (LinearLayout) findViewById(R.id.layout_background);
        layoutProgress = (LinearLayout) findViewById(R.id.layout_progress);
        layoutSecondaryProgress = (LinearLayout) findViewById(R.id.layout_secondary_progress);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerProgress);
        radius = (int) attributes.getDimension(R.styleable.RoundCornerProgress_rpbRadius, dpToPx(10));
        padding = (int) attributes.getDimension(R.styleable.RoundCornerProgress_rpbBackgroundPadding, 0);
        max = attributes.getFloat(R.styleable.RoundCornerProgress_rpbMax, 100);
        progress = attributes.getFloat(R.styleable.RoundCornerProgress_rpbProgress, 0);
        secondaryProgress = attributes.getFloat(R.styleable.RoundCornerProgress_rpbSecondaryProgress, 0);
        backgroundColor = attributes.getColor(R.styleable.RoundCornerProgress_rpbBackgroundColor, 0xFFEEEEEE);
        progressColor = attributes.getColor(R.styleable.RoundCornerProgress_rpbProgressColor, 0xFFF27A94);
        secondaryProgressColor = attributes.getColor(R.styleable.RoundCornerProgress_rpbSecondaryProgressColor, 0xFFF9BCC9);
        applyAttributes(attributes, metrics);
        attributes.recycle();
        drawAll();
    }

    protected abstract int getLayoutResId();

    protected abstract void applyAttributes(TypedArray attributes, DisplayMetrics metrics);

    /** Reads the laid-out size of the background layout into setLayoutWidth/setLayoutHeight. */
    public abstract void updateFromLayout(LinearLayout onLayoutLayout);

    protected abstract void applyCornerRadii(GradientDrawable shape);

    /** Runs before the bars are drawn again from scratch. */
    protected abstract void onReset();

    /** Width of the primary bar for the ratio max / progress. */
    protected abstract float computeProgressWidth(float ratio);

    /** Width of the secondary bar for the ratio max / secondary progress. */
    protected abstract float computeSecondaryWidth(float ratio);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFromLayout(layoutBackground);
        drawAll();
    }

    private void drawAll() {
        onReset();
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(radius);
        layoutBackground.setBackgroundDrawable(background);
        layoutBackground.setPadding(padding, padding, padding, padding);
        drawBar(layoutSecondaryProgress, secondaryProgressColor, computeSecondaryWidth(max / secondaryProgress));
        drawBar(layoutProgress, progressColor, computeProgressWidth(max / progress));
    }

    private void drawBar(LinearLayout bar, int color, float width) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        applyCornerRadii(shape);
        bar.setBackgroundDrawable(shape);
        ViewGroup.LayoutParams params = bar.getLayoutParams();
        params.width = (int) width;
        if (layoutHeight > 0) {
            params.height = layoutHeight - padding * 2;
        }
        bar.setLayoutParams(params);
    }

    protected float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public int getRadius() {
        return radius;
    }

    public int getPadding() {
        return padding;
    }

    public int getLayoutWidth() {
        return layoutWidth;
    }

    protected void setLayoutWidth(int layoutWidth) {
        this.layoutWidth = layoutWidth;
    }

    protected void setLayoutHeight(int layoutHeight) {
        this.layoutHeight = layoutHeight;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        if (max > 0) {
            this.max = max;
        }
        setProgress(progress);
    }

    public float getProgress() {
        return progress;
    }

    /** Kept within 0..max; only the primary bar is resized. */
    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        drawBar(layoutProgress, progressColor, computeProgressWidth(max / this.progress));
    }

    public void setProgressColor(int color) {
        progressColor = color;
        drawBar(layoutProgress, progressColor, computeProgressWidth(max / progress));
    }

    /** Colours the rounded track behind the bars rather than the whole view. */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        drawAll();
    }
}
