/*
 * After a pocket is saved, builds a PocketVo from the activity's title, intro and private
 * checkbox, with zero follow and item counts. It adds the PocketVo to the application's pocket
 * list, broadcasts broadcast_pocket_edited and closes the screen.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.Vo.PocketVo;
import com.zenmelin.aplusbabies.util.JsonResponseHandler;

import org.json.JSONObject;

class PocketSaveCallback extends JsonResponseHandler {

    final CreatePocketActivity activity;

    PocketSaveCallback(CreatePocketActivity activity, String hint){
        super(hint);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        PocketVo vo = new PocketVo();
        vo.title = activity.title;
        vo.followCount = 0;
        vo.itemCount = 0;
        vo.introduction = activity.intro;
        vo.isPrivate = activity.privateCheck.isChecked();
        // Without response data the id is left unset, and optInt gives 0 when pocketId is missing.
        if(data != null)
            vo.id = data.optInt("pocketId");
        AplusApplication.getInstance().addPocket(vo);
        Intent intent = new Intent("broadcast_pocket_edited");
        activity.sendBroadcast(intent);
        activity.finish();
    }
}
