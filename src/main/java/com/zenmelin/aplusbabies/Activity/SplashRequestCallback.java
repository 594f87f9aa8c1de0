/*
 * Parses the splash list response into the activity's splashInfo. When parsing yields a result, it
 * runs checkLogin and then handleSplashInfo in that order. A status other than 32, an empty body,
 * a null parse result or a JSONException leaves the activity without calling either.
 */
package com.zenmelin.aplusbabies.Activity;

import android.text.TextUtils;

import org.json.JSONException;

class SplashRequestCallback implements BaseActivity.ResultCallback<String> {
    final SplashActivity splashActivity;
    SplashRequestCallback(SplashActivity activity) { splashActivity = activity; }

    @Override
    public void onResult(String resultAsString, int statusCode) {
        if (statusCode == 32 && !TextUtils.isEmpty(resultAsString)) {
            try {
                splashActivity.splashInfo = splashActivity.splashParser.parseSplashList(resultAsString);
                if (splashActivity.splashInfo != null) {
                    splashActivity.checkLogin();
                    splashActivity.handleSplashInfo(resultAsString, splashActivity.splashInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
