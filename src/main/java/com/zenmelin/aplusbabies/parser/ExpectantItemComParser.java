/*
 * Builds an ExpectantItemComVo for comparing checklist items. Each element of labourChecklistData
 * becomes an ExpectantBrandTagVo whose item fields are set through setters, and whose brand and
 * tags strings addBrandTags flattens into one BrandTagVo list. The user id from userDetail and the
 * item id are stamped onto the item and onto each of its tags.
 */
package com.zenmelin.aplusbabies.parser;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.BrandTagVo;
import com.zenmelin.aplusbabies.Vo.ExpectantItemComVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * (孕妇)用户待产包条目比较转化器
 *
 */
public class ExpectantItemComParser extends ResponseParser {
    @Override
    public BaseVo parse(String response) throws JSONException {
        return parseExpectantItemCom(response);
    }

    public ExpectantItemComVo parseExpectantItemCom(String httpResponse) throws JSONException {
        ExpectantItemComVo vo = new ExpectantItemComVo();
        JSONObject jsObject = new JSONObject(httpResponse);
        if (jsObject != null) {
            vo.retCode = jsObject.optInt("retCode");
            vo.retMsg = jsObject.optString("retMsg");
            JSONObject user = jsObject.optJSONObject("userDetail");
            // userId stays 0 when userDetail is missing, and that 0 is then written to every item
            // and every BrandTagVo.
            int userId = 0;
            if(user != null){
                userId = user.optInt("id");
            }
            JSONArray array = jsObject.optJSONArray("labourChecklistData");
            if (array != null && array.length() > 0) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsObject2 = array.optJSONObject(i);
                    ExpectantItemComVo.ExpectantBrandTagVo expectantItemVo = new ExpectantItemComVo.ExpectantBrandTagVo();
                    // The item id is read once because it is needed both on the item and on each
                    // BrandTagVo that addBrandTags creates.
                    int expectantId = jsObject2.optInt("id");
                    expectantItemVo.expectantItemVo.setCategory(jsObject2.optString("category"));
                    expectantItemVo.expectantItemVo.setDescription(jsObject2.optString("description"));
                    expectantItemVo.expectantItemVo.setName(jsObject2.optString("name"));
                    expectantItemVo.expectantItemVo.setQuantity(jsObject2.optString("quantity"));
                    expectantItemVo.expectantItemVo.setChecked(jsObject2.optBoolean("checked"));
                    expectantItemVo.expectantItemVo.setSelected(jsObject2.optBoolean("selected"));
                    expectantItemVo.expectantItemVo.setRecommendationIndex(jsObject2.optInt("recommendationIndex"));
                    expectantItemVo.expectantItemVo.setExpectantitemid(expectantId);
                    expectantItemVo.expectantItemVo.setType(jsObject2.optInt("type"));
                    expectantItemVo.expectantItemVo.setUserid(userId);
                    // Brands are added before tags, so brandTagListVo holds all type-1 entries
                    // first and then the type-2 ones; for example brand ["A","B"] with tags ["x"]
                    // gives A(1), B(1), x(2).
                    addBrandTags(jsObject2.optJSONArray("brand"),1,userId,expectantId,expectantItemVo);
                    addBrandTags(jsObject2.optJSONArray("tags"),2,userId,expectantId,expectantItemVo);
                    vo.labourChecklistData.add(expectantItemVo);
                }
            }
        }
        return vo;
    }

    /**
     *
     * @param type  品牌（1）和标签（2）
     */
    private void addBrandTags(JSONArray brandsArray,int type,int userId,int expectantItemId,ExpectantItemComVo.ExpectantBrandTagVo expectantItemVo){
        if(brandsArray != null && brandsArray.length() >0){
            int brandLength = brandsArray.length();
            for (int i = 0; i < brandLength; i++){
                String brand = brandsArray.optString(i);
                BrandTagVo brandTag = new BrandTagVo(null, userId, expectantItemId, type, brand);
                expectantItemVo.brandTagListVo.add(brandTag);
            }
        }
    }
}
