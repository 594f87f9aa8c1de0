/*
 * A round-corner progress bar on top of BaseRoundCornerProgressBar. It inflates
 * round_corner_layout and supplies the size, corner radius and width calculations the base class
 * calls, reads no extra attributes, and does nothing on reset.
 */
package com.zenmelin.aplusbabies.Widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.zenmelin.aplusbabies.R;

public class RoundCornerProgressBar extends BaseRoundCornerProgressBar {

	@SuppressLint("NewApi")
	public RoundCornerProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.round_corner_layout;
	}

	@Override
	protected void applyAttributes(TypedArray attributes, DisplayMetrics metrics) {
	}

	@Override
	public void updateFromLayout(LinearLayout onLayoutLayout) {
		if (onLayoutLayout != null) {
			int widthTemp = 0;
			int heightTemp = 0;

			// From Honeycomb on, the measured size is used; older versions read the current width
			// and height.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				widthTemp = onLayoutLayout.getMeasuredWidth();
				heightTemp = onLayoutLayout.getMeasuredHeight();
			} else {
				widthTemp = onLayoutLayout.getWidth();
				heightTemp = onLayoutLayout.getHeight();
			}

			// fall back to a default height when only the padding is left
			if (heightTemp - getPadding() * 2 == 0) {
				// Example: padding 5 with height 10 leaves 0, so the height becomes 30dp converted
				// to pixels.
				heightTemp = (int) dpToPx(30.0F);
			}

			setLayoutWidth(widthTemp);
			setLayoutHeight(heightTemp);
		}
	}

	@Override
	protected void applyCornerRadii(GradientDrawable shape) {
		// This uses integer division, so radius 10 with padding 5 gives 10-2=8. The same value
		// goes to both x and y of all four corners.
		int progressCornerRadiusWithoutPadding = getRadius() - getPadding() / 2;
		shape.setCornerRadii(new float[] { progressCornerRadiusWithoutPadding, progressCornerRadiusWithoutPadding,
				progressCornerRadiusWithoutPadding, progressCornerRadiusWithoutPadding,
				progressCornerRadiusWithoutPadding, progressCornerRadiusWithoutPadding,
				progressCornerRadiusWithoutPadding, progressCornerRadiusWithoutPadding });
	}

	@Override
	protected void onReset() {
	}

	@Override
	protected float computeProgressWidth(float heightTemp) {
		// The width inside the padding is divided by the argument and truncated, so width 300,
		// padding 10 and argument 4 give 70. A non-positive argument returns 0 without dividing.
		if (heightTemp > 0) {
			// compute progress width
			return (int) ((getLayoutWidth() - getPadding() * 2) / heightTemp);
		}
		return 0;
	}

	@Override
	protected float computeSecondaryWidth(float secondaryProgress) {
		// Same formula, with secondaryProgress as the divisor.
		if (secondaryProgress > 0) {
			// compute secondary progress width
			return (int) ((getLayoutWidth() - getPadding() * 2) / secondaryProgress);
		}
		return 0;
	}
}
