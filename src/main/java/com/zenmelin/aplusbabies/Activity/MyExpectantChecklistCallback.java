/*
 * On result code 32, shows the returned checklist and groups it by category. When no checklist id
 * is known yet (-1), it adopts the one in labourDetail and then loads the detail.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;

class MyExpectantChecklistCallback implements BaseActivity.ResultCallback<UserExpectantPocketListVo> {

    final MyExpectantActivity activity;

    MyExpectantChecklistCallback(MyExpectantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(UserExpectantPocketListVo userExpectantPocketListVo, int code) {
        switch (code) {
            case 32: // success
                activity.showPocketList(userExpectantPocketListVo);
                activity.groupByCategory(userExpectantPocketListVo);
                // Because of the -1 check, only the first successful response sets the id; later
                // results leave it unchanged.
                if (activity.expectantId == -1) {
                    activity.expectantId = userExpectantPocketListVo.labourDetail.checklistId;
                    activity.loadExpectantDetail();
                }
                break;
        }
    }
}
