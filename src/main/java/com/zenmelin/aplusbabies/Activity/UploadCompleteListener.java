/*
 * Receives the result of an AvatarUploadTask upload and logs the response info. On success it
 * points the letter at the uploaded file's address and posts a SendLetterRunnable; on failure it
 * posts a RetryLoadTask. Both are posted through the activity's handler.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.PersonalLetters;
import com.zenmelin.aplusbabies.config.ServerConfig;
import com.zenmelin.aplusbabies.util.Logger;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

class UploadCompleteListener implements UpCompletionHandler {

    final AvatarUploadTask task;

    UploadCompleteListener(AvatarUploadTask task) {
        this.task = task;
    }

    @Override
    public void complete(String s, ResponseInfo o, JSONObject jsonObject) {
        Logger.log(task.activity.pageName, "七牛上传info--->" + o.toString());
        if (o.isOK()) {
            // 上传成功, 用返回的文件地址发送消息
            if (jsonObject != null) {
                String key = jsonObject.optString("key");
                String result = ServerConfig.url("http://cdn.example/" + key);
                // The task's index serves as the letter id for this lookup.
                PersonalLetters.Letter letter = task.activity.adapter.findLetterById(task.index);
                letter.letter = result;
                task.activity.handler.post(new SendLetterRunnable(this, letter));
            }
        } else {
            // 上传错误
            task.activity.handler.post(new RetryLoadTask(this));
        }
    }
}
