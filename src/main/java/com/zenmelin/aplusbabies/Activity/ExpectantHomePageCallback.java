/*
 * Applies one page of the expectant home page. It stops the refresh spinner and updates the
 * checklist-created flag and header. It then replaces or extends the hot list, advances the page
 * counter, and clears hasMore when no next link is given. A stats report is sent once, on the
 * first successful load when path is 1.
 */
package com.zenmelin.aplusbabies.Activity;

import android.text.TextUtils;

import com.zenmelin.aplusbabies.Vo.ExpectantHomePageVo;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.StatsReporter;

class ExpectantHomePageCallback implements BaseActivity.ResultCallback<ExpectantHomePageVo> {

    final ExpectantActivity activity;

    ExpectantHomePageCallback(ExpectantActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(ExpectantHomePageVo homePage, int code) {
        if(activity.refreshLayout.isRefreshing())
            activity.refreshLayout.setRefreshing(false);
        switch (code){
            case 32: {
                activity.adapter.setChecklistCreated(homePage.myLabour.isCreate);
                activity.homePage = homePage;
                activity.refreshHeader();
                // An empty hot list ends here, before page is increased, so the same page is
                // requested again next time.
                if(CommonUtils.isEmpty(homePage.hotLabour.results)){
                    activity.showToast("没有更多内容");
                    break;
                }
                if(activity.page == 1) {
                    activity.adapter.setHomePage(homePage);
                }else {
                    activity.adapter.appendHomePage(homePage);
                    activity.listView.setSelection(activity.listView.getFirstVisiblePosition() + 1);
                }
                activity.page++;
                // The next link counts as absent when it is empty or the literal text null.
                if(TextUtils.isEmpty(homePage.hotLabour.next) || homePage.hotLabour.next.equals("null")){
                    activity.hasMore = false;
                }
                if(activity.firstLoad && activity.path == 1){
                    activity.firstLoad = false;
                    StatsReporter.reportLabourChecklist(activity.getApplicationContext(), activity.path, homePage.myLabour.isCreate ? 1 : 0);
                }
                break;
            }
        }

    }
}
