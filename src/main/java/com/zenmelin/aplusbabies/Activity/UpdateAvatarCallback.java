/*
 * Runs once the server has accepted a new avatar URL. It saves the URL to local user info under
 * "avatarUrl" and broadcasts a change so other screens refresh.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;

import org.json.JSONObject;

import com.zenmelin.aplusbabies.util.JsonResponseHandler;
import com.zenmelin.aplusbabies.util.SpUtil;

class UpdateAvatarCallback extends JsonResponseHandler {
    final PhotoClipAty activity;
    final String avatarUrl;

    UpdateAvatarCallback(PhotoClipAty activity, String loadingMessage, String avatarUrl) {
        super(loadingMessage);
        this.activity = activity;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The URL comes from the constructor, not from the response, so the stored value is the
        // one that was sent.
        SpUtil.getInstance().saveUserInfoIfPresent(activity.getApplicationContext(), "avatarUrl",
                avatarUrl);
        activity.sendBroadcast(new Intent("broadcast_change_avatar"));
    }
}
