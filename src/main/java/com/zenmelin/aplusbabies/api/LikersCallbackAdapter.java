/*
 * Adapts PostApi's LikersCallback to the ResultCallback shape that BaseActivity requests expect.
 * It forwards the result and error code unchanged to onLikers.
 */
package com.zenmelin.aplusbabies.api;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Vo.PostLikeVo;

class LikersCallbackAdapter implements BaseActivity.ResultCallback<PostLikeVo> {
    final PostApi owner;
    final PostApi.LikersCallback callback;
    
    LikersCallbackAdapter(PostApi owner, PostApi.LikersCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(PostLikeVo t, int errCode) {
        callback.onLikers(t, errCode);
    }
    
}
