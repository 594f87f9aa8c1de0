/*
 * Stores a loaded bill checklist on the activity and calls refreshSelection, but only for result
 * code 32 with a non-null list. Any other result leaves the previous checklist in place.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;
import com.zenmelin.aplusbabies.util.Logger;

class ExpectantBillListCallback implements BaseActivity.ResultCallback<UserExpectantPocketListVo> {

    final ExpectantBillActivity activity;

    ExpectantBillListCallback(ExpectantBillActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(UserExpectantPocketListVo checklistVo, int code) {
        if(code == 32) {
            if(checklistVo != null) {
                // The debug line reads checkList.size(), so a non-null result is assumed to carry
                // a list.
                Logger.debug(activity.pageName,"请求成功  object.size()----->" + checklistVo.checkList.size());
                activity.checklistVo = checklistVo;
                activity.refreshSelection();
            }
        }

    }
}
