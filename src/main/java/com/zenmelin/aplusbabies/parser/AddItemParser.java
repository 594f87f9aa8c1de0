/*
 * Parses the reply to an item-creation request into an AddItemResultVo holding the return code,
 * the message and the first id of the itemCreated array. Empty input gives null rather than an
 * object.
 */
package com.zenmelin.aplusbabies.parser;

import android.text.TextUtils;

import com.zenmelin.aplusbabies.Vo.AddItemResultVo;
import com.zenmelin.aplusbabies.Vo.BaseVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddItemParser extends ResponseParser {
    @Override
    public BaseVo parse(String json) throws JSONException {
        return parseAddItemResult(json);
    }

    // 反回创建item创建的id
    public AddItemResultVo parseAddItemResult(String json) throws JSONException {
        AddItemResultVo addItemResultVo = null;
        if (TextUtils.isEmpty(json))
            return addItemResultVo;
        JSONObject jsonObject = new JSONObject(json);
        addItemResultVo = new AddItemResultVo();
        addItemResultVo.retCode = jsonObject.optInt("retCode");
        addItemResultVo.retMsg = jsonObject.optString("retMsg");
        JSONArray jsonArray = jsonObject.optJSONArray("itemCreated");
        if (jsonArray != null && jsonArray.length() >= 0) {
            // optInt(0) yields 0 when the array is empty or its first element is not a number,
            // e.g. [] gives id 0.
            addItemResultVo.id = jsonArray.optInt(0);
        }
        return addItemResultVo;
    }
}
