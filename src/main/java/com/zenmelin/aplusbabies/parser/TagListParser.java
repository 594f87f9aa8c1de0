/*
 * Parses a posts-by-tag reply into a TagListVo. It reads the code, message and page number, then
 * from data.postsList the total count, the next and previous links and one Tag per result with its
 * classify details. Empty input gives null; a missing data object returns the code and message
 * only.
 */
package com.zenmelin.aplusbabies.parser;

import android.text.TextUtils;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.TagListVo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagListParser extends ResponseParser {

    @Override
    public BaseVo parse(String json) throws JSONException {
        return parseTagList(json);
    }

    public TagListVo parseTagList(String json) throws JSONException {
        TagListVo tagListVo = null;
        if (TextUtils.isEmpty(json)) {
            return tagListVo;
        }
        tagListVo = new TagListVo();
        JSONObject jsonObject = new JSONObject(json);
        tagListVo.retCode = jsonObject.optInt("retCode");
        tagListVo.retMsg = jsonObject.optString("retMsg");
        //解析data对象
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) return tagListVo;
        tagListVo.page = data.optInt("page");
        // postsList and its results array are read without presence checks, so a reply that has
        // data is expected to carry both.
        JSONObject postsList = data.optJSONObject("postsList");
        tagListVo.count = postsList.optInt("count");
        tagListVo.next = postsList.optString("next");
        tagListVo.previous = postsList.optString("previous");
        //解析结果数组
        JSONArray results = postsList.optJSONArray("results");
        // results is created here, so it is non-null whenever data is present, even with zero
        // tags.
        tagListVo.results = new ArrayList<TagListVo.Tag>();
        for (int i = 0; i < results.length(); i++) {
            JSONObject tagObj = results.optJSONObject(i);
            TagListVo.Tag tag = new TagListVo.Tag();
            tag.id = tagObj.optInt("id");
            tag.title = tagObj.optString("title");
            tag.type = tagObj.optInt("type");
            tag.photoUrl = tagObj.optString("photoUrl");
            tag.likeCount = tagObj.optInt("likeCount");
            tag.commentCount = tagObj.optInt("commentCount");
            tag.introduction = tagObj.optString("introduction");
            tag.postDate = tagObj.optString("postDate");
            //获得classify对象
            tag.classify = new TagListVo.Classify();
            JSONObject classifyObj = tagObj.optJSONObject("classify");
            tag.classify.id = classifyObj.optInt("id");
            tag.classify.name = classifyObj.optString("name");
            tag.classify.type = classifyObj.optInt("type");
            tag.classify.icon = classifyObj.optString("icon");
            tag.classify.somallIcon = classifyObj.optString("somallIcon");
            tag.classify.color = classifyObj.optString("color");
            // tags is stored as a plain string rather than parsed further.
            tag.classify.tags = classifyObj.optString("tags");
            tagListVo.results.add(tag);
        }
        return tagListVo;
    }
}
