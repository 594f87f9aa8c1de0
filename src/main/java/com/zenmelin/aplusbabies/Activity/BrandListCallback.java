/*
 * Receives the brand list for RemarkActivity. On status 32 it stores the brands on the screen,
 * moves the selected brand to the front and redraws the brand views; any other status changes
 * nothing.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.BrandListVo;

class BrandListCallback implements BaseActivity.ResultCallback<BrandListVo> {
    final RemarkActivity activity;

    BrandListCallback(RemarkActivity remarkActivity) {
        this.activity = remarkActivity;
    }

    @Override
    public void onResult(BrandListVo brands, int statusCode) {
        switch (statusCode) {
            case 32: {

                activity.brandData = brands;
                activity.moveSelectedBrandToFront();
                activity.renderBrands();
                break;
            }

        }
    }
}
