/*
 * Dialog button handler that starts the app update download. It shows a toast, hands the update
 * info to UpdateManager with a callback chained back to this listener, and closes the dialog. Its
 * fields are package-visible so that the callback chain can reach the activity.
 */
package com.zenmelin.aplusbabies.util;

import android.content.DialogInterface;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Vo.UpdateMsgVo;
import com.zenmelin.aplusbabies.api.UpdateManager;

final class UpdateClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    final UpdateMsgVo vo;

    UpdateClickListener(BaseActivity activity, UpdateMsgVo vo) {
        this.activity = activity;
        this.vo = vo;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.showToast("开始下载");
        UpdateManager.getInstance(activity).downloadUpdate(vo, new UpdateResultCallback(this));
        dialogInterface.dismiss();
    }
}
