/*
 * After a pocket edit is saved, copies the title, introduction and cover URL held on the edit
 * activity into the cached pocket, broadcasts broadcast_pocket_edited with action 16 and closes
 * the screen; the title and description dialog listeners fill those fields.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.util.JsonResponseHandler;

import org.json.JSONObject;

class PocketSaveCallback2 extends JsonResponseHandler {
    final PocketEditActivity activity;

    PocketSaveCallback2(PocketEditActivity activity, String url) {
        super(url);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        AplusApplication.getInstance().updatePocket(activity.pocketId, activity.pocketTitle, activity.introduction, activity.coverUrl);
        Intent intent = new Intent("broadcast_pocket_edited");
        intent.putExtra("broadcast_pocket_edited_action", 16);
        activity.sendBroadcast(intent);
        activity.finish();
    }
}
