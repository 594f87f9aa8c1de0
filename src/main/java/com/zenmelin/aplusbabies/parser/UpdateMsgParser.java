/*
 * Maps an update-check response into an UpdateMsgVo holding channel, version number and name,
 * checksum, download address, description, size and timestamp.
 */
package com.zenmelin.aplusbabies.parser;

import android.text.TextUtils;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.UpdateMsgVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查更新转化器
 */
public class UpdateMsgParser extends ResponseParser {
    @Override
    public BaseVo parse(String response) throws JSONException {
        return parseUpdateMsg(response);
    }

    public UpdateMsgVo parseUpdateMsg(String response) throws JSONException {
        UpdateMsgVo vo = new UpdateMsgVo();
        // The vo created above is dropped here, so empty input returns null.
        if(TextUtils.isEmpty(response)){
            vo = null;
            return vo;
        }
        JSONObject object = new JSONObject(response);
        vo.retCode = object.optInt("retCode");// 返回码
        vo.retMsg = object.optString("retMsg");//返回信息
        vo.channel = object.optString("channel");//渠道名称
        vo.versionCode = object.optInt("versionDigit");//版本数值码
        vo.versionName = object.optString("version");//版本名称
        vo.md5 = object.optString("md5");//MD5
        vo.downloadUrl = object.optString("apkUrl");//下载地址
        vo.description = object.optString("description");//描述
        vo.length = object.optLong("apkSize");//文件大小
        try {
            // timestamp arrives as text and is scaled by 1000, so "1500" becomes 1500000. A
            // missing value gives "", and that or any non-numeric text throws
            // NumberFormatException, which sets the timestamp to -1.
            vo.timestamp = Long.parseLong(object.optString("timestamp")) * 1000;//时间戳
        } catch (NumberFormatException e) {
            vo.timestamp = -1;
            e.printStackTrace();
        }
        return vo;
    }
}
