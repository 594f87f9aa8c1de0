/*
 * Stand-in for TalkingData's analytics SDK (not served by any registry). Its server is not rebuilt here:
 * the page events it is given are recorded in the log.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TCAgent {

    private static final String TAG = "TCAgent";

    public static void onPageStart(Context context, String pageName) {
        Log.i(TAG, "page start: " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.i(TAG, "page end: " + pageName);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "resume: " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "pause: " + activity.getClass().getSimpleName());
    }
}
