/*
 * Stand-in for Umeng's push SDK (not served by any registry): reports what became of a push notification.
 * Umeng's statistics server is not rebuilt here, so the reports go to the log.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static UTrack instance;

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(UMessage msg) {
        Log.i("UTrack", "clicked: " + msg.custom);
    }

    public void trackMsgDismissed(UMessage msg) {
        Log.i("UTrack", "dismissed: " + msg.custom);
    }
}
