/*
 * Parses the reply to sending a letter into a SendLetterResult: the code and message, plus the
 * notification id, type, text and id of the letter from data.
 */
package com.zenmelin.aplusbabies.parser;

import android.text.TextUtils;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.SendLetterResult;

import org.json.JSONException;
import org.json.JSONObject;

public class SendLetterParser extends ResponseParser {
    @Override
    public BaseVo parse(String json) throws JSONException {
        return parseSendLetterResult(json);
    }

    public SendLetterResult parseSendLetterResult(String json) throws JSONException {
        SendLetterResult sendLetterResult = null;
        if (TextUtils.isEmpty(json)) {
            return sendLetterResult;
        }
        JSONObject jsonObject = new JSONObject(json);
        sendLetterResult = new SendLetterResult();
        sendLetterResult.retCode = jsonObject.optInt("retCode");
        sendLetterResult.retMsg = jsonObject.optString("retMsg");
        //解析data对象
        JSONObject data = jsonObject.optJSONObject("data");
        // Without data the result is null, not a partial object, so retCode and retMsg are lost in
        // that case; empty input also gives null.
        if (data == null) {
            return null;
        }
        sendLetterResult.notificationId = data.optInt("notificationId");
        sendLetterResult.type = data.optInt("type");
        sendLetterResult.letter = data.optString("letter");
        sendLetterResult.letterId = data.optInt("letterId");
        return sendLetterResult;
    }
}
