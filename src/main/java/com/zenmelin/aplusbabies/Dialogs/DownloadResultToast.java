/*
 * Runs on the UI thread once a download has finished. On success it shows a toast and starts
 * installing the downloaded package; on failure it only shows a toast. Both branches use the
 * update dialog's context as a BaseActivity.
 */
package com.zenmelin.aplusbabies.Dialogs;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.util.CommonUtils;

class DownloadResultToast implements Runnable {
    final DownloadCallback listener;
    final boolean success;

    DownloadResultToast(DownloadCallback downloadCallback, boolean updated) {
        this.listener = downloadCallback;
        success = updated;
    }

    @Override
    public void run() {
        if (success) {
            ((BaseActivity) listener.dialog.context).showToast("下载成功");
            CommonUtils.installDownloadedApk((BaseActivity) listener.dialog.context);
        } else {
            ((BaseActivity) listener.dialog.context).showToast("下载失败");
        }
    }
}
