/*
 * Small view helpers: month lengths for a calendar, a scale bounce animation built with the
 * NineOldAndroids library, and accessibility calls guarded by API-level checks so they are skipped
 * on older Android releases.
 */
package com.zenmelin.aplusbabies.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.nineoldandroids.animation.Keyframe;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import java.util.Calendar;

public class ViewUtils {

    /**
     * Animation length in milliseconds used by createBounceAnimator.
     */
    public static final int DEFAULT_DURATION = 544;

    /**
     * month is a zero-based Calendar constant, so 1 means February: getDaysInMonth(1, 2024) gives
     * 29 and getDaysInMonth(1, 2023) gives 28. A value outside 0 to 11 throws
     * IllegalArgumentException.
     */
    public static int getDaysInMonth(int month, int year) {
        switch (month) {
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                return 31;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                return 30;
            case Calendar.FEBRUARY:
                // February gets 29 days whenever the year divides evenly by 4.
                return (year % 4 == 0) ? 29 : 28;
            default:
                throw new IllegalArgumentException("Invalid Month");
        }
    }

    /**
     * Scales X and Y together over 544 ms: from 1 to start at 27.5% of the run, to middle at 69%,
     * and back to 1 at the end. The caller must start the returned animator.
     */
    public static ObjectAnimator createBounceAnimator(View view, float start, float middle) {
        final Keyframe kf0 = Keyframe.ofFloat(0, 1f);
        final Keyframe kf1 = Keyframe.ofFloat(.275f, start);
        final Keyframe kf2 = Keyframe.ofFloat(.69f, middle);
        final Keyframe kf3 = Keyframe.ofFloat(1f, 1f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe("scaleX", kf0, kf1, kf2, kf3);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe("scaleY", kf0, kf1, kf2, kf3);
        ObjectAnimator ani = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY);
        ani.setDuration(DEFAULT_DURATION);
        return ani;
    }

    /**
     * Whether Jelly Bean or later is in use.
     */
    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    @SuppressLint("NewApi")
    public static void announce(View view, CharSequence text) {
        // announceForAccessibility exists only from API 16, so on older releases, and with a null
        // argument, the call is silently skipped.
        if (ViewUtils.isJellyBeanOrLater() && view != null && text != null) {
            view.announceForAccessibility(text);
        }
    }

    public static boolean isTouchExplorationEnabled(AccessibilityManager mgr) {
        // The API-level check runs first and short-circuits, so the manager method is never called
        // below API 14.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && mgr.isTouchExplorationEnabled();
    }
}
