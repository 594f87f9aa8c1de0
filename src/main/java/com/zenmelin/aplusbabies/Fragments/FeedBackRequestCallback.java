/*
 * When a feedback request succeeds, this empties the fragment's content field. Only onSuccess is
 * overridden here, so nothing in this class touches the text on failure.
 */
package com.zenmelin.aplusbabies.Fragments;

import com.zenmelin.aplusbabies.util.JsonResponseHandler;

import org.json.JSONObject;

class FeedBackRequestCallback extends JsonResponseHandler {
    final FeedBackFrag fragment;

    FeedBackRequestCallback(FeedBackFrag fragment, String tag) {
        super(tag);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject result) {
        fragment.contentEdit.setText("");
    }
}
