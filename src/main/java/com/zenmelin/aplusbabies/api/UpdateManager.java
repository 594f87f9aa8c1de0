/*
 * Checks the server for a newer app build and downloads the package, showing progress in a
 * notification. One shared instance holds a weak reference to the current activity. checkUpdate
 * sends a request tagged with the channel and passes the parsed reply to UpdateResultHandler,
 * which compares version codes. downloadUpdate reuses a package already on disk when its MD5
 * matches; otherwise it posts a progress notification and starts a DownloadTask thread, which
 * updates that notification and later clears the downloading flag. While that flag is set, a
 * second check or download is turned away.
 */
package com.zenmelin.aplusbabies.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.UpdateMsgVo;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.parser.UpdateMsgParser;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.ChannelUtil;
import com.zenmelin.aplusbabies.util.HttpUtil;
import com.zenmelin.aplusbabies.util.Md5Utils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class UpdateManager{
    static final String TAG = UpdateManager.class.getSimpleName();
    private static UpdateManager instance = null;
    private static final int NOTIFICATION_ID = 0x7B;
    Notification.Builder notificationBuilder;
    NotificationManager notificationManager;
    boolean downloading = false;
    /**
     * Weak because the manager is held in a static field, so it does not keep a finished activity
     * alive.
     */
    WeakReference<BaseActivity> activityRef;

    private UpdateManager(BaseActivity activity) {
        this.activityRef = new WeakReference<BaseActivity>(activity);
    }

    /**
     * Returns null for a null activity. The first call creates the instance. Later calls keep it
     * and switch to the new activity only after the old one has been collected, so a still-live
     * earlier activity stays the one in use.
     */
    public static UpdateManager getInstance(BaseActivity activity) {
        if (activity == null){
            return null;
        }
        if (instance == null) {
            instance = new UpdateManager(activity);
        } else if (instance.activityRef.get() == null) {
            instance.activityRef = new WeakReference<BaseActivity>(activity);
        }
        return instance;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void checkUpdate(final UpdateCallback listener) {
        BaseActivity activity = activityRef.get();
        if (activity == null || listener == null) {
            // Dropping the singleton here makes the next getInstance call build a fresh manager
            // bound to that caller's activity.
            instance = null;
            return;
        }
        // While a download runs, this reports no update with downloading true instead of querying
        // the server.
        if (downloading) {
            listener.onResult(false , null, downloading);
            return;
        }
        ApiRequestImpl request = new ApiRequestImpl(activity, "updates/", new UpdateMsgParser());
        request.addParam("channel", ChannelUtil.getChannel(activity));
        // The reply goes to UpdateResultHandler, which reads this manager's activity reference and
        // version code to decide the result.
        activity.request(request, false, new UpdateResultHandler(this, listener), "");
    }

    /**
     * Does nothing for null info, and only shows a toast if a download is already running. The
     * callback may fire synchronously here (cached file found, or file creation failed) or later
     * from the download thread.
     */
    public void downloadUpdate(UpdateMsgVo updateInfo, HttpUtil.ResultCallback callback) {
        if (updateInfo == null) {
            return;
        }
        BaseActivity activity = activityRef.get();
        if (downloading) {
            if (activity != null) {
                activity.showToast("正在下载中");
            }
            return;
        }
        File targetFile = new File(AppConstants.UPDATE_APK_PATH);
        if (targetFile.exists()) {
            // A previously downloaded package with the expected MD5 is reported ready without
            // downloading again; one with a different MD5 is deleted first.
            if (isFileMatch(updateInfo.md5, targetFile)) {
                callback.onResult(true);
                return;
            }
            targetFile.delete();
        }
        // Directories and an empty target file are created before the flag is set, so a failure
        // here leaves downloading false.
        targetFile.getParentFile().mkdirs();
        try {
            targetFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            callback.onResult(false);
            return;
        }

        // Set before the thread starts so repeated calls see the download as running; DownloadTask
        // clears it when it finishes.
        downloading = true;
        notificationBuilder = new Notification.Builder(activity);
        notificationBuilder.setSmallIcon(R.drawable.icon_app_small);
        notificationBuilder.setProgress(100, 0, false);
        notificationBuilder.setTicker("开始下载");
        notificationBuilder.setContentTitle("正在下载新版本");
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_app_round));
        // The builder and manager are kept in fields because DownloadProgressBridge updates them
        // and DownloadTask cancels the notification from the worker thread.
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        new Thread(new DownloadTask(this, updateInfo, targetFile, callback)).start();
    }

    boolean isFileMatch(String originMd5, File file) {
        // Compares the two digest strings ignoring case, e.g. "AB12" matches "ab12".
        return Md5Utils.getFileMd5(file).toLowerCase().equals(originMd5.toLowerCase());
    }

    /**
     * 得到本地版本号
     */
    public int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        // Reads this app's own package entry; a NameNotFoundException is passed on to the caller.
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
        return pi.versionCode;
    }

    /**
     * 得到本地版本名
     */
    public String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
        return pi.versionName;
    }


    public interface UpdateCallback {
        /**
         * downloading carries the manager's flag at the time of the call, so the UI can tell a
         * running download apart from having no update.
         */
        void onResult(boolean hasUpdate, UpdateMsgVo updateInfo, boolean downloading);
    }

    public interface ProgressListener {
        void onProgress(double progress);
    }
}
