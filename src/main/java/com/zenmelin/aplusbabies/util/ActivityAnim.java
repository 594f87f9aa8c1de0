/*
 * Static helpers that set the animation pair for an activity's next window transition through
 * overridePendingTransition, so each must be called right after startActivity or finish for that
 * transition to use it. The first resource id animates the activity coming in, the second the one
 * going out; the methods share no state.
 */
package com.zenmelin.aplusbabies.util;

import android.app.Activity;

import com.zenmelin.aplusbabies.R;

public class ActivityAnim {
    public static void slideLeft(Activity activity){
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    public static void slideRight(Activity activity){
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    public static void enterSlideUp(Activity activity){
        activity.overridePendingTransition(R.anim.slide_up_in, R.anim.none);
    }

    public static void exitSlideUp(Activity activity){
        activity.overridePendingTransition(R.anim.none, R.anim.slide_up_out);
    }

    public static void slideDownDetail(Activity activity){
        activity.overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out_detail);
    }

    public static void slideUpDetail(Activity activity){
        activity.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out_detail);
    }

    public static void zoomOut(Activity activity){
        activity.overridePendingTransition(R.anim.zoom_out, R.anim.none);
    }
}
