package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;

import com.zenmelin.aplusbabies.util.ActivityAnim;
import com.zenmelin.aplusbabies.util.JsonResponseHandler;

import org.json.JSONObject;

/**
 * Ends the generator once the checklist is saved: tells the open checklist screens through
 * "broadcast_user_expectant_created" (the bill screen closes on it), opens the new checklist
 * after a creation, and slides the generator away.
 */
class ExpectantCreateCallback extends JsonResponseHandler {

    final ExpectantGeneratorActivity activity;

    ExpectantCreateCallback(ExpectantGeneratorActivity activity, String action) {
        super(action);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        activity.showToast(action + "成功");
        activity.sendBroadcast(new Intent("broadcast_user_expectant_created"));
        if (activity.accessType == 1) {
            activity.startActivity(new Intent(activity, MyExpectantActivity.class));
        }
        activity.finish();
        ActivityAnim.exitSlideUp(activity);
    }
}
