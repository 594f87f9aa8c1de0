/*
 * Sends named events to MobclickAgent. Bare events go through trackEvent, which onEvent forwards
 * to, and events with string attributes are built by the report methods and passed through report.
 * trackEvent and report each check AppConstants.enabled themselves, so a new sending path needs
 * the same check. initAnalytics sets the SDK's debug mode from that flag.
 */
package com.zenmelin.aplusbabies.util;

import android.content.Context;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.Vo.MessageVo;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the app's events to Umeng analytics. Like the screens' page tracking, nothing is reported
 * while AppConstants.enabled (debug) is set.
 */
public class StatsReporter {

    public static void initAnalytics(AplusApplication application) {
        MobclickAgent.setDebugMode(AppConstants.enabled);
        // Pages are reported by the screens themselves (onPageStart/onPageEnd).
        MobclickAgent.openActivityDurationTrack(false);
    }

    public static void trackEvent(Context context, String eventId) {
        if (!AppConstants.enabled) {
            MobclickAgent.onEvent(context, eventId);
        }
    }

    public static void onEvent(Context context, String eventId) {
        trackEvent(context, eventId);
    }

    /**
     * Every value is turned into a string because the attribute map holds strings, e.g. slot 2
     * gives "2".
     */
    public static void reportBannerVisit(Context context, int slot, int type, int bannerId) {
        Map<String, String> attrs = new HashMap<String, String>();
        attrs.put("slot", String.valueOf(slot));
        attrs.put("type", String.valueOf(type));
        attrs.put("id", String.valueOf(bannerId));
        report(context, "banner_visit", attrs);
    }

    public static void reportLabourChecklist(Context context, int path, int created) {
        Map<String, String> attrs = new HashMap<String, String>();
        attrs.put("path", String.valueOf(path));
        attrs.put("created", String.valueOf(created));
        report(context, "labour_checklist", attrs);
    }

    /**
     * Reads the message's fields directly, so message must not be null.
     */
    public static void reportPushVisit(Context context, MessageVo message) {
        Map<String, String> attrs = new HashMap<String, String>();
        attrs.put("type", String.valueOf(message.type));
        attrs.put("id", String.valueOf(message.id));
        attrs.put("messageId", String.valueOf(message.messageId));
        report(context, "push_visit", attrs);
    }

    /**
     * Sends the attributes under eventId only while the debug flag is off.
     */
    private static void report(Context context, String eventId, Map<String, String> attrs) {
        if (!AppConstants.enabled) {
            MobclickAgent.onEvent(context, eventId, attrs);
        }
    }
}
