package com.zenmelin.aplusbabies.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Class to manage status and navigation bar tint effects when using KitKat
 * translucent system UI modes.
 */
public class SystemBarTintManager {

	/**
	 * A singleton instance of {@link SystemBarTintManager} used for returning to
	 * the same instance of the class.
	 */
	private static SystemBarTintManager instance;

	/**
	 * Default background for both bar views: black with alpha 0x99, which is 153 of 255, about 60%
	 * opaque.
	 */
	public static final int SHADOW_COLOR = 0x99000000;

	/**
	 * Check if the running Android OS support tint bars.
	 *
	 * @return <code>true</code> if support.
	 */
	public static boolean supportsTintBars() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Create and return a {@link SystemBarTintManager} instance which is used to
	 * apply status/nav bar tint colors.
	 *
	 * @param activity
	 *            used to obtain systems metrics.
	 * @return the {@link SystemBarTintManager} instance.
	 */
	public static SystemBarTintManager getInstance(Activity activity) {
		// Not synchronized. The first activity passed is kept, so later calls with another
		// activity get views attached to the first activity's decor until clearInstance() runs.
		if (instance == null) {
			instance = new SystemBarTintManager(activity);
		}

		return instance;
	}

	/**
	 * 当不再使用此工具类时调用，清除静态类。
	 */
	public static void clearInstance() {
		if (instance != null) {
			instance = null;
		}
	}

	private SystemBarConfig config;
	private boolean statusBarVisible;
	private boolean navBarVisible;
	private boolean translucentStatus;
	private boolean translucentNavigation;
	private View statusBarView;
	private View navBarView;

	/**
	 * Translucency is read from the theme attributes and then from the window flags. Either source
	 * turns it on.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public SystemBarTintManager(Activity activity) {
		Window win = activity.getWindow();
		ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			TypedArray a = activity.obtainStyledAttributes(new int[] {
					android.R.attr.windowTranslucentStatus,
					android.R.attr.windowTranslucentNavigation });
			try {
				translucentStatus = a.getBoolean(0, false);
				translucentNavigation = a.getBoolean(1, false);
			} finally {
				// A TypedArray must be recycled. The finally block does it even if a read throws.
				a.recycle();
			}

			WindowManager.LayoutParams winParams = win.getAttributes();
			int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			if ((winParams.flags & bits) != 0) {
				translucentStatus = true;
			}

			bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
			if ((winParams.flags & bits) != 0) {
				translucentNavigation = true;
			}
		}

		// The config needs the translucency flags. It is built before the bar views because their
		// sizes come from it.
		config = new SystemBarConfig(activity, translucentStatus, translucentNavigation);
		// With no soft navigation bar, no nav view is created and every nav setter does nothing.
		if (!config.getHasNavBar()) {
			translucentNavigation = false;
		}

		if (translucentStatus) {
			createStatusBarView(activity, decorViewGroup);
		}

		if (translucentNavigation) {
			createNavBarView(activity, decorViewGroup);
		}
	}

	
	/**
	 * Enable tinting of the system status bar.
	 * 
	 * If the platform is running Jelly Bean or earlier, or translucent system UI
	 * modes have not been enabled in either the theme or via window flags, then this method does
	 * nothing.
	 *
	 * @param enabled
	 *            <code>true</code> to tint the status bar.
	 */
	public void setStatusBarVisible(boolean enabled) {
		// The field is stored even when no status view exists, so isStatusBarVisible() reports the
		// request, not the screen.
		statusBarVisible = enabled;
		if (translucentStatus) {
			statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Enable tinting of the system navigation bar.
	 * 
	 * If the platform does not have soft navigation bar, or translucent system UI modes 
	 * have not been enabled in either the theme or via window flags, then this method does 
	 * nothing.
	 *
	 * @param enabled
	 *            <code>true</code> to tint the navigation bar.
	 */
	public void setNavBarVisible(boolean enabled) {
		navBarVisible = enabled;
		if (translucentNavigation) {
			navBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Apply the specified color tint to all system UI bars.
	 *
	 * @param color
	 *            The color of the background tint.
	 */
	public void setStatusBarColor(int color) {
		// Despite its name, this tints both bars.
		applyStatusBarColor(color);
		applyNavBarColor(color);
	}

	/**
	 * Takes a drawable resource id and applies it to both bars.
	 */
	public void setNavBarColor(int resId) {
		applyStatusBarResource(resId);
		applyNavBarResource(resId);
	}

	public void setStatusBarDrawable(Drawable drawable) {
		applyStatusBarDrawable(drawable);
		applyNavBarDrawable(drawable);
	}

	/**
	 * 改变状态/导航栏的透明度
	 * @param alpha 从0.0f-1.0f
	 */
	public void setStatusBarAlpha(float alpha) {
		applyStatusBarAlpha(alpha);
		applyNavBarAlpha(alpha);
	}

	public void applyStatusBarColor(int color) {
		if (translucentStatus) {
			statusBarView.setBackgroundColor(color);
		}
	}

	public void applyStatusBarResource(int resId) {
		if (translucentStatus) {
			statusBarView.setBackgroundResource(resId);
		}
	}

	@SuppressWarnings("deprecation")
	public void applyStatusBarDrawable(Drawable drawable) {
		if (translucentStatus) {
			statusBarView.setBackgroundDrawable(drawable);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void applyStatusBarAlpha(float alpha) {
		if (translucentStatus) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				statusBarView.setAlpha(alpha);
			}
		}
	}

	public void applyNavBarColor(int color) {
		if (translucentNavigation) {
			navBarView.setBackgroundColor(color);
		}
	}

	public void applyNavBarResource(int resId) {
		if (translucentNavigation) {
			navBarView.setBackgroundResource(resId);
		}
	}

	@SuppressWarnings("deprecation")
	public void applyNavBarDrawable(Drawable drawable) {
		if (translucentNavigation) {
			navBarView.setBackgroundDrawable(drawable);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void applyNavBarAlpha(float alpha) {
		if (translucentNavigation) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				navBarView.setAlpha(alpha);
			}
		}
	}

	public SystemBarConfig getConfig() {
		return config;
	}

	public boolean isStatusBarVisible() {
		return statusBarVisible;
	}

	public boolean isNavBarVisible() {
		return navBarVisible;
	}
	
	/**
	 * Class which describes system bar sizing and other characteristics for the current
	 * device configuration.
	 *
	 */
	public static class SystemBarConfig {

		private static final String STATUS_BAR_HEIGHT_RES = "status_bar_height";
		private static final String NAV_BAR_HEIGHT_RES = "navigation_bar_height";
		private static final String NAV_BAR_HEIGHT_LANDSCAPE_RES = "navigation_bar_height_landscape";
		private static final String NAV_BAR_WIDTH_RES = "navigation_bar_width";

		private final boolean portrait;
		private final boolean hasNavBar;
		private final float smallestWidthDp;

		private final int actionBarHeight;
		private final int statusBarHeight;
		private final int navBarHeight;
		private final int navBarWidth;

		private final boolean translucentStatus;
		private final boolean translucentNavigation;

		private SystemBarConfig(Activity activity, boolean isTranslucentStatus, boolean isTranslucentNavigation) {
			Resources res = activity.getResources();
			// Orientation is read once here. The config does not follow later rotations, so the
			// singleton keeps the sizes it was built with.
			portrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
			smallestWidthDp = getSmallestWidthDp(activity);
			statusBarHeight = getDimensionByName(res, STATUS_BAR_HEIGHT_RES);
			actionBarHeight = getActionBarHeight(activity);
			navBarHeight = getNavBarHeight(activity);
			navBarWidth = getNavBarWidth(activity);
			// Any nonzero height counts as having a nav bar. The height is 0 below API 14, on
			// devices with a permanent menu key, or when the framework dimen is absent.
			hasNavBar = navBarHeight > 0;

			translucentStatus = isTranslucentStatus;
			translucentNavigation = isTranslucentNavigation;
		}

		@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		private int getActionBarHeight(Context context) {
			int result = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				TypedValue tv = new TypedValue();
				// resolveAttribute fills tv.resourceId with the dimen behind actionBarSize.
				context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
				result = context.getResources().getDimensionPixelSize(
						tv.resourceId);
			}
			return result;
		}

		@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		private int getNavBarHeight(Context context) {
			Resources res = context.getResources();
			int result = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				if (!ViewConfiguration.get(context).hasPermanentMenuKey()) {
					// Landscape uses a separate framework dimen for the bar height.
					result = getDimensionByName(res, portrait ? NAV_BAR_HEIGHT_RES : NAV_BAR_HEIGHT_LANDSCAPE_RES);
				}
			}
			return result;
		}

		@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		private int getNavBarWidth(Context context) {
			Resources res = context.getResources();
			int result = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				if (!ViewConfiguration.get(context).hasPermanentMenuKey()) {
					result = getDimensionByName(res, NAV_BAR_WIDTH_RES);
				}
			}
			return result;
		}

		private int getDimensionByName(Resources res ,String name) {
			int result = 0;
			// Looks up a framework dimen by name. getIdentifier returns 0 when the name is absent,
			// and the result is then 0 px.
			int resourceId = res.getIdentifier(name, "dimen", "android");
			if (resourceId > 0) {
				result = res.getDimensionPixelSize(resourceId);
			}
			return result;
		}

		@SuppressLint("NewApi")
		private float getSmallestWidthDp(Activity activity) {
			DisplayMetrics metrics = new DisplayMetrics();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// Real metrics include the area under the system bars, so the smallest width
				// reflects the whole display.
				activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
			} else {
				activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			}
			// For example, 1080x1920 px at density 3.0 gives 360x640 dp, so the smallest width is
			// 360.
			float widthDp = metrics.widthPixels / metrics.density;
			float heightDp = metrics.heightPixels / metrics.density;
			return Math.min(widthDp, heightDp);
		}

		/**
		 * Should a navigation bar appear at the bottom of the screen in the current
		 * device configuration. A navigation bar may appear on the right side of
		 * the screen in certain configurations.
		 *
		 * @return True if navigation should appear at the bottom of the screen, False otherwise.
		 */
		public boolean isTablet() {
			// True on any screen whose smallest width is 600dp or more, and on any screen in
			// portrait. A 360dp phone is true in portrait and false in landscape, where the nav
			// view is placed at the right.
			return smallestWidthDp >= 600 || portrait;
		}

		public int getStatusBarHeight() {
			return statusBarHeight;
		}


		public int getActionBarHeight() {
			return actionBarHeight;
		}

		/**
		 * Does this device have a system navigation bar?
		 *
		 * @return True if this device uses soft key navigation having a visible navigation bar, false otherwise.
		 */
		public boolean getHasNavBar() {
			return hasNavBar;
		}

		/**
		 * Get the height of the system navigation bar.
		 *
		 * @return The height of the navigation bar (will be 0 if there is no navigation bar).
		 */
		public int getNavBarHeight() {
			return navBarHeight;
		}

		/**
		 * Get the width of the system navigation bar when it is placed vertically on the screen.
		 *
		 * @return The width of the navigation bar when it is vertical (will be 0 if there is no navigation bar).
		 */
		public int getNavBarWidth() {
			return navBarWidth;
		}

		/**
		 * Get the layout inset for any system UI that appears at the top of the screen.
		 * 
		 * @param withActionBar
		 *            True to include the height of the action bar, False otherwise.
		 * @return The layout inset (in pixels).
		 */
		public int getTopInset(boolean withActionBar) {
			// For example, a 75 px status bar and a 168 px action bar give 243 with the action bar
			// and 75 without. The status height counts only when the status bar is translucent.
			return (translucentStatus ? statusBarHeight : 0) + (withActionBar ? actionBarHeight : 0);
		}

		/**
		 * Get the layout inset for any system UI that appears at the bottom of the screen.
		 *
		 * @return The layout inset (in pixels).
		 */
		public int getBottomInset() {
			// The bottom and right insets are exclusive, because isTablet() puts the nav bar on
			// exactly one side.
			return (translucentNavigation && isTablet()) ? navBarHeight : 0;
		}

		/**
		 * Get the layout inset for any system UI that appears at the right of the screen.
		 *
		 * @return The layout inset (in pixels).
		 */
		public int getRightInset() {
			return (translucentNavigation && !isTablet()) ? navBarWidth : 0 ;
		}
	}

	private void createStatusBarView(Context context, ViewGroup decorViewGroup) {
		statusBarView = new View(context);
		FrameLayout.LayoutParams params =
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config
						.getStatusBarHeight());
		params.gravity = Gravity.TOP;

		// In landscape the nav bar sits at the right, so the status view stops short of it by the
		// nav bar width.
		if (translucentNavigation && !config.isTablet()) {
			params.rightMargin = config.getNavBarWidth();
		}

		statusBarView.setLayoutParams(params);
		statusBarView.setBackgroundColor(SHADOW_COLOR);
		// Bar views start hidden. setStatusBarVisible(true) or setNavBarVisible(true) shows them.
		statusBarView.setVisibility(View.GONE);
		// Added as the last child of the decor view, so it draws over the content behind the
		// translucent bar.
		decorViewGroup.addView(statusBarView);
	}
	
	private void createNavBarView(Context context, ViewGroup decorViewGroup) {
		navBarView = new View(context);
		FrameLayout.LayoutParams params;

		if (config.isTablet()) {
			// A horizontal nav bar at the bottom of the screen
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.getNavBarHeight());
			params.gravity = Gravity.BOTTOM;
		} else {
			// A vertical navigation bar at the right of the screen
			params = new FrameLayout.LayoutParams(config.getNavBarWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.RIGHT;
		}

		navBarView.setLayoutParams(params);
		navBarView.setBackgroundColor(SHADOW_COLOR);
		navBarView.setVisibility(View.GONE);
		decorViewGroup.addView(navBarView);
	}

}
