/*
 * Finishes a photo upload to the storage service. The progress dialog is always dismissed first.
 * On success the new image URL is sent to the activity, the bitmap is saved and the screen closes.
 * On failure a toast is shown and the screen stays open.
 */
package com.zenmelin.aplusbabies.Activity;

import android.graphics.Bitmap;

import org.json.JSONObject;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import com.zenmelin.aplusbabies.config.ServerConfig;
import com.zenmelin.aplusbabies.util.Logger;

class QiniuUploadCallback implements UpCompletionHandler {
    final PhotoClipAty activity;
    final Bitmap bitmap;

    QiniuUploadCallback(PhotoClipAty activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }
    @Override
    public void complete(String key, ResponseInfo info, JSONObject sResponse) {
        //完成上传任务
        Logger.debug(activity.pageName, "七牛上传info--->" + info.toString());
        activity.dismissProgressDialog();
        // If info.isOK() holds but sResponse is null, no toast appears and the screen stays open.
        if (info.isOK()) {
            if (sResponse != null){
                activity.showToast("上传服务器成功");
                // The public URL is a fixed CDN prefix plus the "key" field of the response,
                // passed through ServerConfig.url. A missing key gives an empty string after the
                // prefix.
                String headPhotoUrl = ServerConfig.url("http://cdn.service.example/" + sResponse.optString("key"));
                // The activity is notified before the bitmap is saved under that URL and the
                // screen is finished.
                activity.notifyUploaded(headPhotoUrl);
                activity.saveBitmap(headPhotoUrl, bitmap);
                activity.finish();
            }
        }else{
            activity.showToast("上传图片失败");
        }
    }
}
