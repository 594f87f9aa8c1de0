/*
 * Handles a successful save request from CreatePocketDialog. It logs the response and records a
 * stats event. It then increments the chosen pocket's cached item count, broadcasts that pockets
 * changed, tells the listener and closes the dialog.
 */
package com.zenmelin.aplusbabies.Dialogs;

import android.content.Intent;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.Vo.PocketVo;
import com.zenmelin.aplusbabies.util.JsonResponseHandler;
import com.zenmelin.aplusbabies.util.Logger;
import com.zenmelin.aplusbabies.util.StatsReporter;

import org.json.JSONObject;

class SavePostResponseHandler extends JsonResponseHandler {
    final CreatePocketDialog dialog;

    SavePostResponseHandler(CreatePocketDialog createPocketDialog, String tag) {
        super(tag);
        dialog = createPocketDialog;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        Logger.log("SavePostCreatePocketDialog", jsonObject.toString());
        StatsReporter.onEvent(dialog.context3, "finish_income_pocket");
        // The id came from a tapped row filled from this same cache, so the lookup is expected to
        // find it; the listener then receives this updated object.
        PocketVo pocketVo = AplusApplication.getInstance().findPocket(dialog.selectedPocketId);
        pocketVo.itemCount++; // 修改口袋中item数量
        dialog.context3.sendBroadcast(new Intent("broadcast_pocket_edited")); // 口袋edit广播
        if (dialog.listener != null) {
            dialog.listener.onPocketSaved(pocketVo);
        }
        dialog.dismiss();
    }
}
