/*
 * Forwards a successful response to BabyEditActivity.onSaveResponse without reading the JSON,
 * exactly as BabyRefreshCallback does.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.util.JsonResponseHandler;

import org.json.JSONObject;

class BabyReloadCallback extends JsonResponseHandler {
    final BabyEditActivity activity;

    BabyReloadCallback(BabyEditActivity activity, String url) {
        super(url);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.onSaveResponse();
    }
}
