/*
 * After the remark save returns status 32, copies the trimmed memo and the selected brand into the
 * pocket. It then returns the pocket to the caller as the result and closes RemarkActivity.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;

import com.zenmelin.aplusbabies.Vo.BaseVo;

class RemarkSaveCallback implements BaseActivity.ResultCallback<BaseVo> {
    final RemarkActivity activity;

    RemarkSaveCallback(RemarkActivity remarkActivity) {
        this.activity = remarkActivity;
    }

    @Override
    public void onResult(BaseVo brands, int statusCode) {
        switch (statusCode) {
            case 32: {
                activity.pocket.memos = activity.memoEdit.getText().toString().trim();

                if (null != activity.selectedBrandView) {
                    // The brand name is held in the selected view's tag; with no selection, a
                    // single space is stored.
                    activity.pocket.brand = (String) activity.selectedBrandView.getTag();
                } else {
                    activity.pocket.brand = " ";
                }

                Intent data = new Intent();
                data.putExtra("intent_key_user_expectant_pockets", activity.pocket);

                activity.setResult(0, data);

                activity.finish();
                break;
            }
        }
    }
}
