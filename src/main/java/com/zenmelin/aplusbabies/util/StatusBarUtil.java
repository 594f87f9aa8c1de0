package com.zenmelin.aplusbabies.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers. Screens draw their content under the status bar and reserve its height
 * themselves, with a fake view or a top padding from getStatusBarHeight.
 */
@SuppressLint("InlinedApi")
public class StatusBarUtil {

    /** Height in px of the framework's status bar, or 25dp when the dimen is missing. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return (int) (25 * res.getDisplayMetrics().density + 0.5f);
    }

    /**
     * Lets the content draw under the status bar. On Lollipop and later the bar becomes fully
     * transparent, on KitKat it is the system's translucent bar; earlier versions are unchanged.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setTranslucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layOutUnderStatusBar(window);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Same as setTranslucentStatusBar, for screens whose title bar spans the status bar. */
    public static void initStatusBar(Activity activity) {
        setTranslucentStatusBar(activity);
    }

    /** Same as setTranslucentStatusBar, for screens whose title bar spans the status bar. */
    public static void setupStatusBar(Activity activity) {
        setTranslucentStatusBar(activity);
    }

    /** Same as setTranslucentStatusBar, for screens whose title bar spans the status bar. */
    public static void applyTranslucentStatusBar(Activity activity) {
        setTranslucentStatusBar(activity);
    }

    /**
     * Paints the status bar with color while the content stays laid out under it. KitKat has no
     * bar color, so a tint view is placed behind its translucent bar; earlier versions are
     * unchanged.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layOutUnderStatusBar(window);
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decor = window.getDecorView();
            // One tint manager per window, kept on the decor view; each new one would add another
            // view, and screens call this on every start.
            SystemBarTintManager tintManager;
            if (decor.getTag() instanceof SystemBarTintManager) {
                tintManager = (SystemBarTintManager) decor.getTag();
            } else {
                tintManager = new SystemBarTintManager(activity);
                decor.setTag(tintManager);
            }
            tintManager.setStatusBarVisible(true);
            tintManager.applyStatusBarColor(color);
        }
    }

    /** Dark status bar icons for a light bar, from Marshmallow on; earlier versions are unchanged. */
    @TargetApi(Build.VERSION_CODES.M)
    public static void setStatusBarDark(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            // The light flag has no effect while the bar is translucent.
            layOutUnderStatusBar(window);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Lollipop and later: the window draws the bar background itself and the content is laid out
     * under the bar, as it is under KitKat's translucent bar.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void layOutUnderStatusBar(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
