/*
 * Stand-in for Umeng's push SDK (not served by any registry): a push message. "custom" is the app's own
 * payload, a string the app parses itself.
 */
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

    public String custom;

    public UMessage(JSONObject json) {
        custom = json.optString("custom");
    }
}
