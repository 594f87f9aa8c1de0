/*
 * On a successful post response, logs the returned JSON under the posting activity's page name. It
 * then sets result -1, which is Activity.RESULT_OK, and leaves through onBackPressed so the
 * calling screen receives that result.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.util.JsonResponseHandler;
import com.zenmelin.aplusbabies.util.Logger;

import org.json.JSONObject;

class PublishPostCallback extends JsonResponseHandler {
    final RichTextResultCallback owner;

    PublishPostCallback(RichTextResultCallback callback, String url) {
        super(url);
        this.owner = callback;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        String result = jsonObject.toString();
        Logger.log(owner.submitListener.topicPostActivity.pageName, "发帖成功返回数据---------》" + result);
        owner.submitListener.topicPostActivity.setResult(-1);
        owner.submitListener.topicPostActivity.onBackPressed();
    }
}
