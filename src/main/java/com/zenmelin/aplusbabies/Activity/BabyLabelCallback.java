package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.text.TextUtils;

import com.zenmelin.aplusbabies.util.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the guest's chosen ages (users/): the server makes a guest user for the device, whose
 * session is stored, status -2 included, before the main screen opens.
 */
class BabyLabelCallback implements BaseActivity.ResultCallback<String> {
    final GuestSelectActivity activity;
    final String action;

    BabyLabelCallback(GuestSelectActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onResult(String result, int responseCode) {
        // BaseActivity has already toasted a request that failed on its way.
        if (responseCode != 32 || TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("retCode", -1) != 0) {
                activity.showToast(TextUtils.isEmpty(json.optString("retMsg")) ? action + "失败" : json.optString("retMsg"));
                return;
            }
            SpUtil.getInstance().saveUserCredentials(activity, "" + json.optInt("userId"), json.optString("token"));
            SpUtil.getInstance().saveUserCredentialsIfPresent(activity, "status", "" + json.optInt("status"));
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        } catch (JSONException e) {
            activity.showToast(action + "失败");
        }
    }
}
