/*
 * On a successful JSON response, hands control back to BabyEditActivity.onSaveResponse; the
 * response body itself is never read.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.util.JsonResponseHandler;

import org.json.JSONObject;

class BabyRefreshCallback extends JsonResponseHandler {

    final BabyEditActivity activity;

    BabyRefreshCallback(BabyEditActivity activity, String url) {
        super(url);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.onSaveResponse();
    }
}
