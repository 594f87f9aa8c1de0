/*
 * Handles a successful server delete of a baby: it broadcasts that the user profile was edited,
 * removes the entry at the click listener's stored position from BabyEditActivity's list,
 * refreshes the adapter and shows a toast.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;

import com.zenmelin.aplusbabies.util.JsonResponseHandler;

import org.json.JSONObject;

class BabyDeleteCallback extends JsonResponseHandler {
    final BabyDeleteClickListener parent;

    BabyDeleteCallback(BabyDeleteClickListener parent, String url) {
        super(url);
        this.parent = parent;
    }

    @Override
    public void onSuccess(JSONObject response) {
        parent.activity.sendBroadcast(new Intent("broadcast_user_profile_edited"));
        parent.activity.babies.remove(parent.position);
        parent.activity.babyAdapter.notifyDataSetChanged();
        parent.activity.showToast("宝宝删除成功");
    }
}
