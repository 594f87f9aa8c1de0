/*
 * Success handler for saving a post's edited content, bound to the PocketContentEditActivity whose
 * fields it reads and writes.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.util.JsonResponseHandler;

import org.json.JSONObject;

/**
 * Runs after the content edit is saved; it updates the post and the cached counts, broadcasts,
 * then closes the screen.
 */
class PocketContentEditCallback extends JsonResponseHandler {
    final PocketContentEditActivity activity;

    PocketContentEditCallback(PocketContentEditActivity activity, String url) {
        super(url);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Counts move between pockets only when a pocket was chosen in the selection dialog, which
        // sets movePost to 1; otherwise cached counts are left alone.
        if (activity.movePost == 1) AplusApplication.getInstance().adjustItemCounts(activity.pocketId, activity.toPocketId);
        // The in-memory pocketItem takes the saved text, so no reload is needed to show it.
        activity.pocketItem.introduction = activity.content;
        Intent intent = new Intent("broadcast_pocket_edited");
        intent.putExtra("broadcast_pocket_edited_action", 16);
        // post_id tells receivers which post changed.
        intent.putExtra("post_id", activity.pocketItem.pocket_item_id);
        activity.sendBroadcast(intent);
        activity.finish();
    }
}
