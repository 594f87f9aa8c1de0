/*
 * Reads the server's clock from data.serverTime into a ServerTime along with the return code and
 * message; empty input yields null.
 */
package com.zenmelin.aplusbabies.parser;

import android.text.TextUtils;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.ServerTime;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerTimeParser<S> extends ResponseParser{
    @Override
    public BaseVo parse(String json) throws JSONException {
        return parseServerTime(json);
    }

    public ServerTime parseServerTime(String json) throws JSONException{
        ServerTime st = null;
        if(TextUtils.isEmpty(json)){
            return st;
        }
        JSONObject jsonObject = new JSONObject(json);
        st = new ServerTime();
        st.retCode = jsonObject.optInt("retCode");
        st.retMsg = jsonObject.optString("retMsg");
        JSONObject obj = jsonObject.optJSONObject("data");
        // serverTime is kept as the raw string. It is left unset when data is missing, while the
        // code and message are still returned.
        if(obj != null){
            st.serverTime = obj.optString("serverTime");
        }
        return st;
    }
}
