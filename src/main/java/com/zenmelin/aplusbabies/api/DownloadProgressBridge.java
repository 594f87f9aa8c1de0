/*
 * Forwards download progress from the downloader into the update manager's notification, turning a
 * 0–1 fraction into a 0–100 bar.
 */
package com.zenmelin.aplusbabies.api;

class DownloadProgressBridge implements UpdateManager.ProgressListener {
    final DownloadTask task;

    DownloadProgressBridge(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(double progress) {
        // The fraction is truncated, not rounded: 0.456 becomes (int) 45.6 = 45.
        task.owner.notificationBuilder.setProgress(100, (int) (progress * 100), false);
        // The literal 123 equals NOTIFICATION_ID (0x7B), so each update replaces the notification
        // posted when the download began.
        task.owner.notificationManager.notify(123, task.owner.notificationBuilder.build());
    }
}
