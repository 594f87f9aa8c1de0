/*
 * Result callback for PostActivity requests whose outcome is ignored: onResult does nothing for
 * any status code or result.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.BaseVo;

class EmptyPostCallback implements BaseActivity.ResultCallback<BaseVo> {
    final PostActivity activity;

    EmptyPostCallback(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseVo result, int statusCode) {

    }
}
