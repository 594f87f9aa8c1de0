/*
 * Interprets the server's reply to a nickname change. On status 32 a non-empty body is parsed as
 * JSON. retCode 0 shows a success toast and calls applyEdit, and any other code shows a toast
 * built from the key names of the ret object. Empty bodies, other statuses and unparsable JSON
 * show nothing.
 */
package com.zenmelin.aplusbabies.Activity;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenmelin.aplusbabies.util.Logger;

class NicknameSaveCallback implements BaseActivity.ResultCallback<String> {
    final UserEditActivity owner;

    NicknameSaveCallback(UserEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String object, int statusCode) {

        JSONObject jsonObject = null;
        switch (statusCode) {
            case 32:

                if (!TextUtils.isEmpty(object)) {
                    Logger.log("CommonCallBack", "object--->" + object);
                    try {
                        jsonObject = new JSONObject(object);
                        // optInt returns 0 when retCode is absent, which takes the success branch.
                        int retCode = jsonObject.optInt("retCode");
                        if (retCode == 0) {
                            owner.showToast("昵称修改成功");
                            owner.applyEdit();
                        } else {
                            JSONObject jsonObject1 = jsonObject.optJSONObject("ret");
                            StringBuilder str = new StringBuilder();
                            // Without a ret object, the key iterator of a fresh empty JSONObject
                            // is used, so the toast text is empty instead of a null dereference.
                            // Key names are joined with trailing spaces, e.g. keys a and b give "a
                            // b ".
                            Iterator<String> keyIterator = jsonObject1 != null ? jsonObject1.keys() : new JSONObject().keys();
                            while (keyIterator.hasNext()) {
                                str.append(keyIterator.next()).append(" ");
                            }
                            owner.showToast(str.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }
}
