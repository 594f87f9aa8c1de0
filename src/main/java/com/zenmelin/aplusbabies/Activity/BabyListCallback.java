/*
 * Receives the baby list loaded for BabyEditActivity and appends its entries only when the status
 * is 32; any other status is ignored and the list is left unchanged.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.BabyListVo;

class BabyListCallback implements BaseActivity.ResultCallback<BabyListVo> {
    final BabyEditActivity activity;

    BabyListCallback(BabyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BabyListVo result, int status) {
        switch (status) {
            case 32:
                activity.appendBabies(result.list);
                break;
            default:
                break;
        }
    }
}
