package com.zenmelin.aplusbabies.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.Vo.BaseVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for requests whose reply is read as plain JSON (requests without a parser). The reply
 * reaches onSuccess when its retCode is 0. Otherwise the action named in the constructor is
 * toasted as failed, with the server's message when there is one. BaseActivity has already
 * toasted network failures and failed replies of requests that have a parser.
 */
public abstract class JsonResponseHandler implements BaseActivity.ResultCallback<Object> {

    protected final String action;

    public JsonResponseHandler(String action) {
        this.action = action;
    }

    public abstract void onSuccess(JSONObject json);

    @Override
    public void onResult(Object result, int responseCode) {
        if (result == null || (result instanceof BaseVo && responseCode != 32)) {
            Logger.e("JsonResponseHandler", action + " failed with code " + responseCode);
            return;
        }
        JSONObject json;
        try {
            if (result instanceof BaseVo) {
                json = new JSONObject().put("retCode", ((BaseVo) result).retCode)
                        .put("retMsg", ((BaseVo) result).retMsg);
            } else {
                json = new JSONObject(result.toString());
            }
        } catch (JSONException e) {
            Logger.e("JsonResponseHandler", action + " reply is not JSON: " + result);
            showFailure(null);
            return;
        }
        if (json.optInt("retCode", -1) == 0) {
            onSuccess(json);
        } else {
            showFailure(json.optString("retMsg"));
        }
    }

    private void showFailure(String retMsg) {
        String msg = !TextUtils.isEmpty(retMsg) ? retMsg
                : TextUtils.isEmpty(action) ? null : action + "失败";
        if (msg != null && AplusApplication.getInstance() != null) {
            Toast.makeText(AplusApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
