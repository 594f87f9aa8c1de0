package com.zenmelin.aplusbabies.Widget;

import android.widget.Toast;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.Logger;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Qiniu upload result for one picture of the editor. On the UI thread it puts the picture's url,
 * with its size as w and h parameters, at the picture's position among the collected texts, and
 * hands the texts to the editor's callback once every block is done. A failed upload leaves that
 * entry empty.
 */
class UploadCallback implements UpCompletionHandler {
    final MyRichEditText editor;
    final MyRichEditText.ImageItem item;

    UploadCallback(MyRichEditText editor, MyRichEditText.ImageItem item) {
        this.editor = editor;
        this.item = item;
    }

    @Override
    public void complete(final String key, final ResponseInfo info, final JSONObject response) {
        editor.post(new Runnable() {
            @Override
            public void run() {
                Logger.debug("MyRichEditText", "七牛上传info--->" + info);
                if (info.isOK() && response != null) {
                    editor.texts[item.position] = CommonUtils.toAbsoluteUrl(response.optString("key"))
                            + "?w=" + item.bitmap.getWidth() + "&h=" + item.bitmap.getHeight();
                } else {
                    editor.texts[item.position] = "";
                    Toast.makeText(editor.context, "上传图片失败", Toast.LENGTH_SHORT).show();
                }
                editor.pendingCount++;
                if (editor.pendingCount == editor.container.getChildCount()) {
                    editor.imageIndex = 0;
                    editor.pendingCount = 0;
                    editor.callback.onCollected(Arrays.asList(editor.texts));
                }
            }
        });
    }
}
