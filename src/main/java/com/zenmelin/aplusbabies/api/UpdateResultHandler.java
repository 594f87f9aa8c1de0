/*
 * Receives the parsed update reply for UpdateManager.checkUpdate and tells the caller whether the
 * server's version code is newer than the installed one. Only request id 32 is compared. Any other
 * id, a failed version lookup, or an equal or older server version ends in a no-update result that
 * carries the current downloading flag.
 */
package com.zenmelin.aplusbabies.api;

import android.content.pm.PackageManager;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Vo.UpdateMsgVo;
import com.zenmelin.aplusbabies.util.Logger;

class UpdateResultHandler implements BaseActivity.ResultCallback<UpdateMsgVo> {
    final UpdateManager owner;
    final UpdateManager.UpdateCallback callback;

    UpdateResultHandler(UpdateManager owner, UpdateManager.UpdateCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(UpdateMsgVo result, int rquestId) {
        Logger.debug(UpdateManager.TAG, String.format("guan updatemsg:%s", result == null ? "null" : result.toString()));
        switch (rquestId) {
            case 32:
                BaseActivity activity = owner.activityRef.get();
                // If the activity was collected or no callback was given, nothing is reported at
                // all.
                if (activity == null || callback == null) {
                    return;
                }
                try {
                    // E.g. server 15 against installed 14 reports an update with the reply
                    // attached; 14 against 14 falls through to no update.
                    if (result.versionCode > owner.getVersionCode(activity)) {
                        callback.onResult(true, result, owner.downloading);
                        return;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    break;
                }
                break;
        }
        callback.onResult(false, null, owner.downloading);
    }
}
