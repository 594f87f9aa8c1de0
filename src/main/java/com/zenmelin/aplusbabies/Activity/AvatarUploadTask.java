/*
 * Runnable that uploads a local file for ChatActivity through the Qiniu UploadManager, using an
 * upload token read from stored user info and a generated object name. The outcome goes to
 * UploadCompleteListener, which reads this task's activity and index back to send the matching
 * letter.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.config.ServerConfig;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.qiniu.android.storage.UploadManager;

import java.util.Locale;

class AvatarUploadTask implements Runnable {

    final ChatActivity activity;
    final String filePath;
    final int index;

    AvatarUploadTask(ChatActivity activity, String filePath, int index) {
        this.activity = activity;
        this.filePath = filePath;
        this.index = index;
    }

    @Override
    public void run() {
        String token = SpUtil.getInstance().getUserInfo(activity, "avatar_token");
        UploadManager uploader = new UploadManager(ServerConfig.uploadConfiguration());
        // The name digests the user id plus the current time in milliseconds. It is lowercased
        // with Locale.US so the device locale cannot change it, and then given a .jpg suffix.
        String name = CommonUtils.digest("path_header_" + SpUtil.getInstance().getUserInfo(activity, "userId") + "_" + System.currentTimeMillis());
        name = new StringBuilder(name.toLowerCase(Locale.US))
                .append(".jpg").toString();

        // Success and failure are both reported to UploadCompleteListener; no upload options are
        // passed.
        uploader.put(filePath, name, token, new UploadCompleteListener(this), null);
    }
}
