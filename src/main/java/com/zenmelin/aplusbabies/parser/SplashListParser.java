/*
 * Builds the list of splash entries from data.splashList, each with a name, photo URL, type, and
 * start and end times, together with the server time. Apart from a JSONException on malformed
 * input, it returns a SplashDataListVo rather than null, empty when there is nothing usable.
 */
package com.zenmelin.aplusbabies.parser;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.SplashDataListVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashListParser extends ResponseParser{
    @Override
    public BaseVo parse(String json) throws JSONException {
        return parseSplashList(json);
    }

    public SplashDataListVo parseSplashList(String json) throws JSONException{
        SplashDataListVo splashDataListVo = new SplashDataListVo();
        JSONObject jsonObject = new JSONObject(json);
        // Any non-zero retCode discards the reply, returning an empty object without even storing
        // the code; e.g. retCode 1 gives no server time and no entries.
        if(jsonObject==null||jsonObject.optInt("retCode")!=0) return splashDataListVo;
        JSONObject data=jsonObject.optJSONObject("data");
        if(data==null) return splashDataListVo;
        // Read before the list, so the server time is kept even when splashList is absent or
        // empty.
        splashDataListVo.serverTime=data.optString("serverTime");
        JSONArray splashLists=data.optJSONArray("splashList");
        if(splashLists!=null&&splashLists.length()>0){
            for(int i=0;i<splashLists.length();i++){
                JSONObject jsonObject1=splashLists.optJSONObject(i);
                // Non-object elements are skipped, so the list can be shorter than the array.
                if(jsonObject1!=null){
                    SplashDataListVo.SplashDataVo splashDataVo=new SplashDataListVo.SplashDataVo();
                    splashDataVo.endTime=jsonObject1.optString("endTime");
                    splashDataVo.name=jsonObject1.optString("name");
                    splashDataVo.photoUrl=jsonObject1.optString("photoUrl");
                    splashDataVo.startTime=jsonObject1.optString("startTime");
                    splashDataVo.type=jsonObject1.optInt("type");
                    splashDataListVo.splash_data_list.add(splashDataVo);
                }
            }
        }
        return splashDataListVo;
    }
}
