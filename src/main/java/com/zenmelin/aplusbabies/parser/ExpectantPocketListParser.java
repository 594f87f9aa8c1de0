/*
 * Turns a user's labour-checklist response into a UserExpectantPocketListVo in two independent
 * parts. labourDetail, with its hospital and owner, is copied into the existing vo.labourDetail.
 * Each entry of labourChecklistData becomes a UserExpectantPocket with a nested
 * UserExpectantPocketItem and its brand and tag string lists. Either part can be absent without
 * affecting the other.
 */
package com.zenmelin.aplusbabies.parser;

import android.text.TextUtils;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 孕妇待产包转化器
 *
 */
public class ExpectantPocketListParser extends ResponseParser {
    @Override
    public BaseVo parse(String response) throws JSONException {
        return parseExpectantPocketList(response);
    }

    public UserExpectantPocketListVo parseExpectantPocketList(String response) throws JSONException {
        UserExpectantPocketListVo vo;
        // Null and empty text both return null instead of an empty object, so callers must handle
        // a null result.
        if(TextUtils.isEmpty(response)){
            vo = null;
            return vo;
        }
        JSONObject object = new JSONObject(response);
        vo = new UserExpectantPocketListVo();
        vo.retMsg = object.optString("retMsg");
        vo.retCode = object.optInt("retCode");

        //待产包宝详细信息
        JSONObject labourDetail = object.optJSONObject("labourDetail");
        // Without labourDetail, those fields keep the values the vo starts with.
        if (labourDetail != null) {
            vo.labourDetail.checklistId = labourDetail.optInt("checklistId");
            vo.labourDetail.viewCount = labourDetail.optInt("viewCount");
            vo.labourDetail.dateOfLabour = labourDetail.optString("dateOfLabour");
            vo.labourDetail.cost = labourDetail.optString("cost");
            vo.labourDetail.state = labourDetail.optString("state");
            vo.labourDetail.city = labourDetail.optString("city");
            JSONObject hospitalObj = labourDetail.optJSONObject("hospital");//医院信息
            // The hospital is optional; only its id and name are taken, and both stay unset when
            // it is missing.
            if (hospitalObj != null) {
                vo.labourDetail.hospitalId = hospitalObj.optInt("id");
                vo.labourDetail.hospitalName = hospitalObj.optString("name");
            }
            JSONObject userObj = labourDetail.optJSONObject("user");//用户信息
            // user, unlike hospital, is read without a null check, so labourDetail is expected to
            // include a user object.
            vo.labourDetail.userAvatarUrl = userObj.optString("avatarUrl");
            vo.labourDetail.userDisplayName = userObj.optString("displayName");
            vo.labourDetail.userId = userObj.optInt("id");
            vo.labourDetail.userStatus = userObj.optInt("status");
        }

        //待产包的清单数据列表
        JSONArray userExpectantPocketArray = object.optJSONArray("labourChecklistData");
        // An absent or empty array leaves checkList as the vo created it.
        if (userExpectantPocketArray != null && userExpectantPocketArray.length() != 0) {
            for (int i = 0; i < userExpectantPocketArray.length(); i++) {
                JSONObject object1 = userExpectantPocketArray.optJSONObject(i);
                UserExpectantPocketListVo.UserExpectantPocket userExpectantPocket = new UserExpectantPocketListVo.UserExpectantPocket();
                userExpectantPocket.id = object1.optInt("id");
                userExpectantPocket.checked = object1.optBoolean("checked");
                userExpectantPocket.selected = object1.optBoolean("selected");
                userExpectantPocket.memos = object1.optString("memos");
                // The entry-level brand is a single string, separate from the listItem brand list
                // read below.
                userExpectantPocket.brand = object1.optString("brand");
                userExpectantPocket.quantity = object1.optString("quantity");
                // timestamp is kept as the raw string and is not converted to a number.
                userExpectantPocket.timestamp = object1.optString("timestamp");
                userExpectantPocket.ableToAdd = object1.optBoolean("ableToAdd");
                //清单条目信息
                JSONObject userExpectantPocketObject = object1.optJSONObject("listItem");
                // A fresh UserExpectantPocketItem for each entry keeps the entries from sharing
                // item state; the listItem object is required here.
                userExpectantPocket.listItem = new UserExpectantPocketListVo.UserExpectantPocketItem();
                userExpectantPocket.listItem.id = userExpectantPocketObject.optInt("id");
                userExpectantPocket.listItem.name = userExpectantPocketObject.optString("name");
                userExpectantPocket.listItem.description = userExpectantPocketObject.optString("description");
                userExpectantPocket.listItem.category = userExpectantPocketObject.optString("category");
                userExpectantPocket.listItem.recommendationIndex = userExpectantPocketObject.optInt("recommendationIndex");
                userExpectantPocket.listItem.quantity = userExpectantPocketObject.optString("quantity");
                userExpectantPocket.listItem.type = userExpectantPocketObject.optInt("type");

                JSONArray userExpectantPocketBoardArray = userExpectantPocketObject.optJSONArray("brand");
                if (userExpectantPocketBoardArray != null) {
                    // The brand and tag lists are created only when their arrays exist: an empty
                    // array gives an empty list, while a missing key leaves the field as the item
                    // class starts it. For example brand [] yields an empty list, and no brand key
                    // leaves brand untouched.
                    userExpectantPocket.listItem.brand = new ArrayList<>();
                    for(int j = 0; j < userExpectantPocketBoardArray.length(); j++){
                        String brandStr = userExpectantPocketBoardArray.optString(j);
                        userExpectantPocket.listItem.brand.add(brandStr);
                    }
                }
                JSONArray userExpectantPocketTagArray = userExpectantPocketObject.optJSONArray("tags");
                if (userExpectantPocketTagArray != null) {
                    userExpectantPocket.listItem.tag = new ArrayList<>();
                    for(int j = 0; j < userExpectantPocketTagArray.length(); j++){
                        String tagStr = userExpectantPocketTagArray.optString(j);
                        userExpectantPocket.listItem.tag.add(tagStr);
                    }           }

                //对象添加到集合中去
                vo.checkList.add(userExpectantPocket);
            }
        }
        return vo;
    }
}
