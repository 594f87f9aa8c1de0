/*
 * Receives the download result from HttpUtil and posts it to the UI thread, where
 * DownloadResultToast reports it; the dialog's context must be a BaseActivity.
 */
package com.zenmelin.aplusbabies.Dialogs;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.util.HttpUtil;

class DownloadCallback implements HttpUtil.ResultCallback {
    final UpdateDialog dialog;

    DownloadCallback(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean updated) {
        ((BaseActivity) dialog.context).runOnUiThread(new DownloadResultToast(this, updated));
    }
}
