/*
 * Response parser for BaseVo bound to a PostActivity; its parse returns null for every response
 * string.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.parser.ResponseParser;

import org.json.JSONException;

class PostBaseVoParser extends ResponseParser<BaseVo> {
    final PostActivity activity;

    PostBaseVoParser(PostActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public BaseVo parse(String response) throws JSONException {
        return null;
    }
}
