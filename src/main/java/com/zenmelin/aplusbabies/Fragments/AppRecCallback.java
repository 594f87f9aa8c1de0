/*
 * Handles the recommended-app list reply for AppRecFrag. On result code 32 it stores the list and
 * redraws it; any other code changes nothing else.
 */
package com.zenmelin.aplusbabies.Fragments;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Vo.RecAppListVo;

class AppRecCallback implements BaseActivity.ResultCallback<RecAppListVo> {
    final AppRecFrag fragment;

    AppRecCallback(AppRecFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(RecAppListVo result, int resultCode) {
        // This runs before the switch, so the refresh indicator stops on every result code, not
        // just on success.
        fragment.refreshLayout.setRefreshing(false);

        switch (resultCode) {
            case 32: {
                fragment.recAppList = result;
                fragment.refreshList();
            } break;

            default:
                break;
        }
    }
}
