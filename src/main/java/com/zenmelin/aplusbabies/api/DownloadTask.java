/*
 * Runs one update download on a worker thread, with progress passed through a bridge to the
 * owner's notification and a single true/false result sent to the caller's callback. Whatever the
 * outcome, the progress notification is cancelled and the owner's downloading flag is cleared
 * before the callback fires, so the callback itself may start another download.
 */
package com.zenmelin.aplusbabies.api;

import com.zenmelin.aplusbabies.Vo.UpdateMsgVo;
import com.zenmelin.aplusbabies.util.HttpUtil;

import java.io.File;
import java.io.IOException;

class DownloadTask implements Runnable {
    final UpdateManager owner;
    final UpdateMsgVo updateInfo;
    final File targetFile;
    final HttpUtil.ResultCallback listener;

    DownloadTask(UpdateManager owner, UpdateMsgVo updateInfo, File targetFile, HttpUtil
            .ResultCallback listener) {
        this.owner = owner;
        this.updateInfo = updateInfo;
        this.targetFile = targetFile;
        this.listener = listener;
    }

    @Override
    public void run(){
        try {
            boolean rst = HttpUtil.downloadFile(updateInfo.downloadUrl, targetFile, updateInfo
                    .md5, new DownloadProgressBridge(this));
            owner.notificationManager.cancel(123);
            owner.downloading = false;
            if (rst) {
                // Success also requires the saved file's MD5 to match the expected one (compared
                // case-insensitively by the owner), even when downloadFile reported success.
                if (owner.isFileMatch(updateInfo.md5, targetFile)) {
                    listener.onResult(true);
                } else {
                    listener.onResult(false);
                }
            } else {
                listener.onResult(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An I/O error runs the same cleanup, then reports false.
            owner.notificationManager.cancel(123);
            owner.downloading = false;
            listener.onResult(false);
        }
    }

}
