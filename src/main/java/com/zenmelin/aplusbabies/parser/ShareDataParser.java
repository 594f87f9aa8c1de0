/*
 * Extracts what to share for an item (id, title, type, photo URL and introduction) from
 * data.shareShow into a ShareDataVo.
 */
package com.zenmelin.aplusbabies.parser;

import android.text.TextUtils;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.ShareDataVo;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDataParser extends ResponseParser {
    @Override
    public BaseVo parse(String json) throws JSONException {
        return parseShareData(json);
    }

    public ShareDataVo parseShareData(String json) throws JSONException {

        ShareDataVo shareData = new ShareDataVo();
        // Empty input returns null even though an object was already created above.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(json);
        shareData.retCode = jsonObject.optInt("retCode");
        shareData.retMsg = jsonObject.optString("retMsg");
        //解析data对象
        JSONObject data = jsonObject.optJSONObject("data");
        //解析分享的内容
        JSONObject shareShow = data == null ? null : data.optJSONObject("shareShow");
        if (shareShow == null) {
            return shareData;
        }
        shareData.id = shareShow.optInt("id");
        shareData.title = shareShow.optString("title");
        shareData.type = shareShow.optInt("type");
        shareData.photoUrl = shareShow.optString("photoUrl");
        shareData.introduction = shareShow.optString("introduction");
        return shareData;
    }
}
