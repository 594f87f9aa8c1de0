/*
 * Turns the rich editor's collected parts into a topic post request. It encodes the non-empty
 * parts as a JSON string array, then checks the text and picture counts. If the checks pass, it
 * shows a progress dialog and sends the request through the topic post activity with a
 * PublishPostCallback. A null or empty part list produces no request and no message.
 */
package com.zenmelin.aplusbabies.Activity;

import android.text.TextUtils;

import com.zenmelin.aplusbabies.Widget.MyRichEditText;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.Logger;

import org.json.JSONObject;

import java.util.List;

class RichTextResultCallback implements MyRichEditText.ContentCallback {
    final TopicPostSubmitListener submitListener;
    RichTextResultCallback(TopicPostSubmitListener listener) { submitListener = listener; }

    @Override
    public void onCollected(List<String> result) {
        if (result != null && result.size() > 0) {
            ApiRequest request = new ApiRequestImpl(
                    submitListener.topicPostActivity,
                    "topic/auth_topic_item/",
                    ApiRequest.HttpMethod.post,
                    null);
            request.addParam("backend", "ffffff")
                    .addParam("topicId", submitListener.topicPostActivity.topicId + "")
                    .addParam("topicType", "1");
            // builds a JSON array of the text parts and image urls
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("[");
            int count = 0, pic_count = 0;
            for (int i = 0; i < result.size(); i++) {
                if (!TextUtils.isEmpty(result.get(i))) {
                    String string = result.get(i);
                    if (!string.startsWith("http:")) {
                        count += string.length();
                    } else pic_count++;
                    // A length above 1 means an element already follows the "[", so a comma
                    // separator is needed before the next one.
                    if (stringBuffer.length() > 1) stringBuffer.append(",");
                    stringBuffer.append(JSONObject.quote(string));
                }
            }

            String result_content = stringBuffer.append("]").toString();
            // A post is empty only when it has neither text nor pictures, and the 200 limit
            // applies to text alone, with any number of pictures allowed.
            if (count == 0 && pic_count == 0) {
                submitListener.topicPostActivity.showToast("发帖内容不能为空");
            } else if (count > 200) {
                submitListener.topicPostActivity.showToast("发帖内容不能超过200个字");
            } else {
                submitListener.topicPostActivity.showProgressDialog(new String[]{"正在发帖..."});
                Logger.debug("MyRichEditText", "result_content------->" + result_content);
                // The content param is added only after validation, so a rejected post leaves the
                // request unsent.
                request.addParam("content", result_content);
                submitListener.topicPostActivity.requestWithMessage(request,
                        new PublishPostCallback(this, "发帖"), "正在发帖...");
            }
        }
    }
}
