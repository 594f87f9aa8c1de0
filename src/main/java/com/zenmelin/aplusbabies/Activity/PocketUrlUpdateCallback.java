/*
 * After the server accepts a new cover URL for the pocket, writes it into the cached pocket, hides
 * the revise-cover prompt, makes the top area clickable with the activity as listener, and
 * broadcasts broadcast_pocket_edited with action 16; the screen stays open.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.view.View;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.util.JsonResponseHandler;

import org.json.JSONObject;

class PocketUrlUpdateCallback extends JsonResponseHandler {
    final PocketActivity activity;
    final String pocketUrl;

    PocketUrlUpdateCallback(PocketActivity activity, String url, String pocketUrl) {
        super(url);
        this.activity = activity;
        this.pocketUrl = pocketUrl;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // findPocket must return the pocket for activity.pocketId here, because its result is
        // written to directly.
        AplusApplication.getInstance().findPocket(activity.pocketId).pocketUrl = pocketUrl;
        activity.reviseCoverView.setVisibility(View.INVISIBLE);
        activity.topFakeView.setOnClickListener(activity);
        Intent intent = new Intent("broadcast_pocket_edited");
        intent.putExtra("broadcast_pocket_edited_action", 16);
        activity.sendBroadcast(intent);
    }
}
