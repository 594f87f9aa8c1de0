/*
 * On a successful update response, calls applyEdit on the edit activity; the JSON body is not
 * read.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.util.JsonResponseHandler;

import org.json.JSONObject;

class UserInfoUpdateCallback extends JsonResponseHandler {
    final UserEditActivity owner;

    UserInfoUpdateCallback(UserEditActivity owner, String url) {
        super(url);
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        owner.applyEdit();
    }
}
