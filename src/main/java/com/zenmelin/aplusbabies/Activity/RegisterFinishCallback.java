/*
 * Completes registration once the server accepts it. It records a tracking event, stores status 3
 * in the user info and resets the postid_readed config to an empty string. Only after these stores
 * does it call finishAfterLogin, so they are in place when that runs.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Context;

import com.zenmelin.aplusbabies.util.JsonResponseHandler;
import com.zenmelin.aplusbabies.util.StatsReporter;

import org.json.JSONObject;

class RegisterFinishCallback extends JsonResponseHandler {
    final UserEditActivity owner;

    RegisterFinishCallback(UserEditActivity owner, String url) {
        super(url);
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        StatsReporter.trackEvent(owner, "finish_register");
        // Save status==3
        owner.userSession.saveUserInfoIfPresent(owner, "status", "3");
        owner.userSession.putConfig((Context) owner, "postid_readed", (Object) "");
        owner.finishAfterLogin();
    }
}
