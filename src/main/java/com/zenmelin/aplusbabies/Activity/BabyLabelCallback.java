package com.zenmelin.aplusbabies.Activity;

import android.app.Activity;
import android.content.Intent;

import com.zenmelin.aplusbabies.util.JsonResponseHandler;
import com.zenmelin.aplusbabies.util.SpUtil;

import org.json.JSONObject;

/**
 * Reply to the guest's chosen ages (users/): the server makes a guest user for the device, whose
 * session is stored, status -2 included, before the main screen opens.
 */
class BabyLabelCallback extends JsonResponseHandler {
    final GuestSelectActivity activity;

    BabyLabelCallback(GuestSelectActivity activity, String action) {
        super(action);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        SpUtil.getInstance().saveUserCredentials(activity, "" + json.optInt("userId"), json.optString("token"));
        SpUtil.getInstance().saveUserInfoIfPresent(activity, "status", "" + json.optInt("status"));
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
