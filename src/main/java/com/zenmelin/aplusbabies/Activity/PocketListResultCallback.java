package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.PocketListVo;

/**
 * Adds each loaded page of hot pockets to the activity's list and shows it.
 */
class PocketListResultCallback implements BaseActivity.ResultCallback<PocketListVo> {
    final HotPocketsNewActivity activity;

    PocketListResultCallback(HotPocketsNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(PocketListVo result, int resultCode) {
        // The spinner stops whatever the outcome.
        activity.refreshLayout.a(false);
        switch (resultCode) {
            case 32:
                if (activity.pocketList == null) {
                    activity.pocketList = result;
                } else if (result.packageList.size() == 0) {
                    activity.showToast("没有更多数据");
                    return;
                } else {
                    // later pages go into the list the adapter already holds
                    activity.pocketList.packageList.addAll(result.packageList);
                }
                activity.showPockets();
                break;
        }
    }
}
