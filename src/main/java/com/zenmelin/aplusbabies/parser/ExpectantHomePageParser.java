/*
 * Parses the expectant-mother home page response into an ExpectantHomePageVo with two parts read
 * from data: the caller's own checklist summary from myLabourChecklist and a paged hot list from
 * hotLabourChecklist. fillHotLabour is the shared step that copies one checklist object, with its
 * hospital and user sub-objects, into a HotLabour. It serves both the single own item and every
 * hot-list entry.
 */
package com.zenmelin.aplusbabies.parser;

import android.text.TextUtils;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.ExpectantHomePageVo;
import com.zenmelin.aplusbabies.Vo.ExpectantHomePageVo.HotLabour;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 孕妇待产包首页转化器
 *
 */
public class ExpectantHomePageParser extends ResponseParser {
    @Override
    public BaseVo parse(String response) throws JSONException {
        return parseExpectantHomePage(response);
    }

    public ExpectantHomePageVo parseExpectantHomePage(String response) throws JSONException {
        ExpectantHomePageVo vo;
        if(TextUtils.isEmpty(response)){
            vo = null;
            return vo;
        }
        JSONObject jsonObject = new JSONObject(response);
        vo = new ExpectantHomePageVo();

        vo.retCode = jsonObject.optInt("retCode");// 返回码
        vo.retMsg = jsonObject.optString("retMsg");// 返回信息

        JSONObject mainObj = jsonObject.optJSONObject("data");
        if(mainObj == null){
            return vo;
        }
        vo.page = mainObj.optInt("page");
        
        JSONObject myLabourObj = mainObj.optJSONObject("myLabourChecklist");
        // myLabourChecklist and hotLabourChecklist are read without null checks, so once data is
        // present both objects are expected to be there too.
        vo.myLabour.isCreate = myLabourObj.optBoolean("isCreate");
        vo.myLabour.labourChecklistAvatar = myLabourObj.optString("labourChecklistAvatar");
        vo.myLabour.labourChecklistDescription = myLabourObj.optString("labourChecklistDescription");

        JSONArray hotLabourArray = myLabourObj.optJSONArray("labourChecklist");
        if(hotLabourArray != null && hotLabourArray.length() > 0){
            // Only the first element of labourChecklist is used, and it is copied into the
            // HotLabour instance that myLabour already holds, not into a new one.
            JSONObject hotLabourObj = hotLabourArray.optJSONObject(0);
            fillHotLabour(vo.myLabour.myLabourItem, hotLabourObj);
        }

        JSONObject hotLabourObject = mainObj.optJSONObject("hotLabourChecklist");

        vo.hotLabour.count = hotLabourObject.optInt("count");
        // getString, unlike optString, throws JSONException when the key is absent, so a hot list
        // without next or previous aborts the whole parse.
        vo.hotLabour.next = hotLabourObject.getString("next");
        vo.hotLabour.previous = hotLabourObject.getString("previous");

        JSONArray results = hotLabourObject.optJSONArray("results");
        // results gets a fresh list on every parse; results.length() below needs the results array
        // to be present.
        vo.hotLabour.results = new ArrayList<HotLabour>();
        int length = results.length();
        for(int i = 0; i< length; i++){
            JSONObject item = results.optJSONObject(i);
            HotLabour hotLabour = new HotLabour();
            fillHotLabour(hotLabour, item);
            vo.hotLabour.results.add(hotLabour);
        }
        return vo;
    }

    /**
     * Does nothing when either argument is null, which covers a labourChecklist element that is
     * not an object. The checklist's own state and city and the hospital's state and city go to
     * separate fields, state/city versus hospitalState/hospitalCity, so the two locations never
     * overwrite each other.
     */
    private void fillHotLabour(HotLabour hotLabour, JSONObject hotLabourObj){
        if(hotLabour == null || hotLabourObj == null){
            return;
        }

        //labour
        hotLabour.checklistId = hotLabourObj.optInt("checklistId");
        hotLabour.viewCount = hotLabourObj.optInt("viewCount");
        hotLabour.dateOfLabour = hotLabourObj.optString("dateOfLabour");
        hotLabour.cost = hotLabourObj.optString("cost");

        hotLabour.city = hotLabourObj.optString("city");
        hotLabour.state = hotLabourObj.optString("state");
        //hospital
        JSONObject hospitalObj = hotLabourObj.optJSONObject("hospital");
        if(hospitalObj != null){
            hotLabour.hospitalId = hospitalObj.optInt("id");
            hotLabour.district =  hospitalObj.optString("district");
            hotLabour.hospitalState = hospitalObj.optString("state");
            hotLabour.hospitalCity = hospitalObj.optString("city");
            hotLabour.hospitalName = hospitalObj.optString("name");
        }

        //user
        JSONObject userObject = hotLabourObj.optJSONObject("user");
        if(userObject != null){
            hotLabour.userAvatarUrl = userObject.optString("avatarUrl");
            hotLabour.userDisplayName = userObject.optString("displayName");
            hotLabour.userId = userObject.optInt("id");
            hotLabour.userStatus = userObject.optInt("status");
        }
    }
}
