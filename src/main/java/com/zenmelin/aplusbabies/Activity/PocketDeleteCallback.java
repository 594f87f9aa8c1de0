/*
 * After the server confirms a pocket deletion, drops the pocket from the app-wide cache,
 * broadcasts broadcast_pocket_edited with action 17 and closes the edit screen.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.util.JsonResponseHandler;

import org.json.JSONObject;

class PocketDeleteCallback extends JsonResponseHandler {
    final PocketEditActivity activity;

    PocketDeleteCallback(PocketEditActivity activity, String url) {
        super(url);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Cache removal comes first, so the cache already lacks the pocket when the broadcast goes
        // out.
        AplusApplication.getInstance().removePocket(activity.pocketId);
        Intent intent = new Intent("broadcast_pocket_edited");
        intent.putExtra("broadcast_pocket_edited_action", 17);
        activity.sendBroadcast(intent);
        activity.finish();
    }
}
