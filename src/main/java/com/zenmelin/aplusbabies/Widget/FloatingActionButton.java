/*
 * Turns an ImageButton into a circular action button whose background is rebuilt from the current
 * colors, size mode and shadow flag whenever any of them changes. updateBackground puts one oval
 * per state into a StateListDrawable. Before Lollipop a shadow image sits beneath each oval, and
 * onMeasure enlarges the view and pulls in its margins to make room; from Lollipop on, the
 * background is wrapped in a ripple and the shadow comes from elevation. show and hide slide the
 * button down by its height plus its bottom margin, deferring to a pre-draw listener when the view
 * has no height yet.
 */
package com.zenmelin.aplusbabies.Widget;

import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.IntDef;
import android.support.annotation.StyleableRes;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;

import com.zenmelin.aplusbabies.R;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FloatingActionButton extends ImageButton {
    private static final int ANIMATION_DURATION = 200;

    // Public constants
    public static final int SIZE_NORMAL = 0;
    public static final int SIZE_MINI = 1;

    @IntDef(value = {SIZE_NORMAL, SIZE_MINI})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Size {
    }

    // Fields
    private int normalColor;
    private int pressedColor;
    private int rippleColor;
    private int disabledColor;
    private boolean shadowEnabled;

    private int shadowSize;

    @Size
    int sizeMode;
    /**
     * The visibility last requested; it is set before any deferred animation runs, so a repeated
     * show or hide in the meantime is ignored.
     */
    private boolean shown;
    /**
     * Guards adjustMargins so the shadow offset is subtracted only once, although onMeasure runs
     * on every layout pass.
     */
    private boolean marginAdjusted;
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are overridden below: the button is always a square of the
        // resource size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Calculate desired width
        int desiredSize = getDimensionSize((sizeMode == SIZE_NORMAL) ? R.dimen.fab_size_normal
                : R.dimen.fab_size_mini);

        // On pre-Lollipop, we need additional space for the shadow
        if (shadowEnabled && !isLollipop()) {
            // createCircleDrawable insets the circle by shadowSize on every side, so the view
            // grows by twice that; for example, a 112 px size with shadowSize 6 measures 124 px.
            desiredSize += shadowSize * 2;
            adjustMargins();
        }

        // Set calculated dimensions as view dimensions
        setMeasuredDimension(desiredSize, desiredSize);
    }

    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attributeSet) {
        // Set default state
        shown = true;

        // Set defaults
        normalColor = resolveColor(R.color.material_blue_500);
        // Pressed and ripple colors are derived from the default normal color here, and again in
        // readAttributes from the attribute value, so a normal color set in XML shifts both unless
        // they are set too.
        pressedColor = darken(normalColor);
        rippleColor = lighten(normalColor);
        disabledColor = resolveColor(android.R.color.darker_gray);
        sizeMode = SIZE_NORMAL;
        shadowEnabled = true;
        shadowSize = getDimensionSize(R.dimen.fab_shadow_size);

        // Set the press elevation animator on Lollipop
        if (isLollipop()) {
            // setStateListAnimator exists only from API 21, hence the version check and the NewApi
            // suppression.
            setStateListAnimator(AnimatorInflater.loadStateListAnimator(context,
                    R.anim.fab_press_elevation));
        }

        // Read attributes
        if (attributeSet != null) {
            // Attributes override the defaults above, and they must be read before
            // updateBackground, which bakes the colors and size mode into drawables.
            readAttributes(context, attributeSet);
        }

        // Initialize background
        updateBackground();
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        // Reads attribute indexes 9 to 14 of the styleable array; a missing value keeps the
        // default passed alongside it.
        TypedArray a = obtainAttributes(context, attributeSet, R.styleable.w);
        if (a == null) {
            return;
        }

        try {
            normalColor = a.getColor(10,
                    resolveColor(R.color.material_blue_500));
            pressedColor = a.getColor(9,
                    darken(normalColor));
            rippleColor = a.getColor(11,
                    lighten(normalColor));
            disabledColor = a.getColor(12,
                    disabledColor);
            shadowEnabled = a.getBoolean(13, true);
            sizeMode = a.getInt(14, SIZE_NORMAL);

        } finally {
            // Recycled in finally so the array is returned even if a read throws.
            a.recycle();
        }
    }

    private void updateBackground() {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so pressed wins over
        // disabled, and the empty state set must come last as the catch-all.
        drawable.addState(new int[]{android.R.attr.state_pressed}, createCircleDrawable(pressedColor));
        drawable.addState(new int[]{-android.R.attr.state_enabled}, createCircleDrawable(disabledColor));
        drawable.addState(new int[]{}, createCircleDrawable(normalColor));

        applyBackground(drawable);
    }

    private Drawable createCircleDrawable(int color) {
        // Create an oval shape
        ShapeDrawable shape = new ShapeDrawable(new OvalShape());

        // Give it a color
        shape.getPaint().setColor(color);

        Drawable drawable = shape;
        if (shadowEnabled && !isLollipop()) {

            int shadowDrawableRes = sizeMode == SIZE_NORMAL ? R.drawable.fab_shadow : R.drawable.fab_shadow_mini;
            drawable = getResources().getDrawable(shadowDrawableRes);
            // Add shadow to oval shape using LayerDrawable
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                    drawable, shape});
            // Layer 1, the oval, is inset by shadowSize on all sides, so the shadow image beneath
            // fills the enlarged bounds and shows around the circle.
            layerDrawable.setLayerInset(1,
                    shadowSize,
                    shadowSize,
                    shadowSize,
                    shadowSize);

            drawable = layerDrawable;
        }

        return drawable;
    }

    // ======================================= Helpers ========================================= //

    private TypedArray obtainAttributes(Context context, AttributeSet attributeSet, @StyleableRes int[] syleable) {
        return context.obtainStyledAttributes(attributeSet, syleable, 0, 0);
    }

    private int resolveColor(@ColorRes int colorRes) {
        Resources resources = getResources();
        return resources.getColor(colorRes);
    }

    final int getDimensionSize(@DimenRes int dimension) {
        return getResources().getDimensionPixelSize(dimension);
    }

    private void adjustMargins() {
        // Only adjust margins in this case
        if (marginAdjusted || !(getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Shrinks each margin by the shadow width so the enlarged view keeps its circle where the
        // original margins placed it: a 16 px margin with shadowSize 6 becomes 10, and a margin
        // smaller than the shadow goes negative.
        margins.setMargins(margins.leftMargin - shadowSize,
                margins.topMargin - shadowSize,
                margins.rightMargin - shadowSize,
                margins.bottomMargin - shadowSize);

        // Makes the parent lay the button out again with the new margins.
        requestLayout();

        marginAdjusted = true;
    }

    @SuppressLint("NewApi")
    private void applyBackground(Drawable drawable) {
        // On Lollipop+ the background is wrapped in a ripple
        if (isLollipop()) {
            // Set elevation on Lollipop
            setElevation(shadowEnabled ? (getElevation() > 0) ? getElevation()
                            : getDimensionSize(R.dimen.fab_elevation_lollipop) : 0);

            // Add ripple with the ripple color
            RippleDrawable ripple = new RippleDrawable(new ColorStateList(new int[][]{new int[0]},
                    new int[]{rippleColor}), drawable, null);
            setOutlineProvider(new FabOutlineProvider(this));
            setClipToOutline(true);
            setBackground(ripple);
        } else if (isJellyBean()) {
            // setBackground exists from API 16; older versions use the deprecated
            // setBackgroundDrawable.
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }

    /**
     * Returns 0 when the layout params carry no margins.
     */
    private int getBottomMargin() {
        int marginBottom = 0;
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginBottom = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        return marginBottom;
    }

    // ===================================== Public API ======================================== //

    public void setNormalColor(int color) {
        // An equal value skips the rebuild; changing the normal color leaves the pressed and
        // ripple colors as they are.
        if (color != normalColor) {
            normalColor = color;
            updateBackground();
        }
    }

    public void setNormalColorRes(@ColorRes int colorRes) {
        setNormalColor(resolveColor(colorRes));
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setPressedColor(int color) {
        if (color != pressedColor) {
            pressedColor = color;
            updateBackground();
        }
    }

    public void setPressedColorRes(@ColorRes int colorRes) {
        setPressedColor(resolveColor(colorRes));
    }

    public int getPressedColor() {
        return pressedColor;
    }

    public void setRippleColor(int color) {
        if (color != rippleColor) {
            rippleColor = color;
            updateBackground();
        }
    }

    public void setRippleColorRes(@ColorRes int colorRes) {
        setRippleColor(resolveColor(colorRes));
    }

    public int getRippleColor() {
        return rippleColor;
    }

    public void setShadowEnabled(boolean enabled) {
        if (enabled != shadowEnabled) {
            shadowEnabled = enabled;
            updateBackground();
        }
    }

    public boolean isShadowEnabled() {
        return shadowEnabled;
    }

    public void setSizeMode(@Size int size) {
        if (size != sizeMode) {
            sizeMode = size;
            updateBackground();
        }
    }

    @Size
    public int getSizeMode() {
        return sizeMode;
    }

    public boolean isFabShown() {
        return shown;
    }

    public void show() {
        show(true);
    }

    public void hide() {
        hide(true);
    }

    public void show(boolean animate) {
        animateVisibility(true, animate, false);
    }

    public void hide(boolean animate) {
        animateVisibility(false, animate, false);
    }

    /**
     * force bypasses both the check against the current shown state and the wait for a measured
     * height.
     */
    void animateVisibility(boolean visible, boolean animate, boolean force) {
        if (shown != visible || force) {
            shown = visible;
            final int height = getHeight();
            // Before the first layout the height is zero and the translation would be wrong, so
            // the request is handed to a pre-draw listener instead. This happens only while the
            // tree observer is alive; otherwise the code goes ahead with zero height.
            if (height == 0 && !force) {
                ViewTreeObserver vto = getViewTreeObserver();
                if (vto.isAlive()) {
                    vto.addOnPreDrawListener(new FabPreDrawListener(this, visible, animate));
                    return;
                }
            }

            int translationY = 0;
            if (!visible) {
                // Hiding moves the button down by its height plus its bottom margin, e.g. 124 + 10
                // = 134 px.
                translationY = height + getBottomMargin();
            }
            if (animate) {
                // nineoldandroids supplies the property animation on API levels before 11 as well.
                ViewPropertyAnimator.animate(this)
                        .setInterpolator(interpolator)
                        .setDuration(ANIMATION_DURATION)
                        .translationY(translationY);
            } else {
                ViewHelper.setTranslationY(this, translationY);
            }

            // Before Honeycomb, toggle clickability by hand
            if (!isHoneycomb()) {
                // Before Honeycomb, translation only moves the drawing, not the touch area, so the
                // button is made unclickable while hidden.
                setClickable(visible);
            }
        }
    }

    // =============================== API/Utility methods ===================================== //

    private boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    private boolean isJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    private boolean isHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scales the HSV value by 0.9 with hue and saturation unchanged, so a value of 0.8 becomes
        // 0.72.
        hsv[2] *= 0.9f;
        return Color.HSVToColor(hsv);
    }

    private static int lighten(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // A value of 0.8 becomes 0.88; Color.HSVToColor pins values above 1, so a fully bright
        // color comes back unchanged.
        hsv[2] *= 1.1f;
        return Color.HSVToColor(hsv);
    }
}
