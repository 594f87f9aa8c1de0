/*
 * Records the result of an update check on SettingFrag. Only when an update exists does it post
 * UpdateCheckTextRunnable to versionTips, so the label changes on the UI thread. The third flag is
 * not read.
 */
package com.zenmelin.aplusbabies.Fragments;

import com.zenmelin.aplusbabies.Vo.UpdateMsgVo;
import com.zenmelin.aplusbabies.api.UpdateManager;

class UpdateCheckCallback implements UpdateManager.UpdateCallback {
    final SettingFrag fragment;

    UpdateCheckCallback(SettingFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean hasUpdate, UpdateMsgVo updateMsg, boolean isAutoUpdate) {
        fragment.hasUpdate = hasUpdate;
        fragment.updateMsg = updateMsg;
        if (fragment.hasUpdate) {
            fragment.versionTips.post(new UpdateCheckTextRunnable(this));
        }
    }
}
