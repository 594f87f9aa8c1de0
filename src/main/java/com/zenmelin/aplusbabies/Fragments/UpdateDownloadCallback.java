/*
 * Reports the result of an update check on SettingFrag. A download in progress shows a downloading
 * toast. Otherwise, and only while pageStarted is true, an update that has a message opens
 * UpdateDialog, and any other result shows an already-latest toast. When pageStarted is false and
 * nothing is downloading, the user gets no feedback.
 */
package com.zenmelin.aplusbabies.Fragments;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Dialogs.UpdateDialog;
import com.zenmelin.aplusbabies.Vo.UpdateMsgVo;
import com.zenmelin.aplusbabies.api.UpdateManager;

class UpdateDownloadCallback implements UpdateManager.UpdateCallback {
    final SettingFrag fragment;

    UpdateDownloadCallback(SettingFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean hasUpdate, UpdateMsgVo updateMsg, boolean isDownloading) {
        if (isDownloading) {
            ((BaseActivity) fragment.getActivity()).showToast("正在下载中");
        } else if (hasUpdate && updateMsg != null && fragment.pageStarted) {
            UpdateDialog dialog = new UpdateDialog(fragment.getActivity(), updateMsg);
            dialog.show();
        } else if (fragment.pageStarted) {
            ((BaseActivity) fragment.getActivity()).showToast("已经是最新版本");
        }
    }
}
