/*
 * Runs on the UI thread with the download result. Success shows a toast and starts installing the
 * downloaded APK, while failure shows a toast only.
 */
package com.zenmelin.aplusbabies.util;

class UpdateResultRunnable implements Runnable {
    final UpdateResultCallback callback;
    final boolean success;
    UpdateResultRunnable(UpdateResultCallback callback, boolean success) {
        this.callback = callback;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            callback.listener.activity.showToast("下载成功");
            CommonUtils.installDownloadedApk(callback.listener.activity);
        } else {
            callback.listener.activity.showToast("下载失败");
        }
    }
}
