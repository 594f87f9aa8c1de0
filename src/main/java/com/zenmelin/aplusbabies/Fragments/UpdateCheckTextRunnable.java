/*
 * Sets SettingFrag's versionTips label to a message saying a new version was found.
 * UpdateCheckCallback posts it.
 */
package com.zenmelin.aplusbabies.Fragments;

class UpdateCheckTextRunnable implements Runnable {
    final UpdateCheckCallback callback;

    UpdateCheckTextRunnable(UpdateCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.versionTips.setText("检查到新版本");
    }
}
