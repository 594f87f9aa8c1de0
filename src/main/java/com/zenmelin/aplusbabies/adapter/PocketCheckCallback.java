/*
 * Receives the result of a pocket selection update and ignores it, so the response changes neither
 * the list nor the pocket's selected flag.
 */
package com.zenmelin.aplusbabies.adapter;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Vo.BaseVo;

class PocketCheckCallback implements BaseActivity.ResultCallback<BaseVo> {

    final PocketCheckChangeListener owner;

    PocketCheckCallback(PocketCheckChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(BaseVo vo, int code) {

    }
}
