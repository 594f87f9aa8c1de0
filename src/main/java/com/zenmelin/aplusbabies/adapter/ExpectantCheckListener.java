/*
 * Handles a tap on a pocket's check box by sending the pocket id and its current checked flag to
 * LabourChecklistApi.updateFinish. The pocket itself is not changed here; ExpectantToggleCallback
 * flips it when the request succeeds.
 */
package com.zenmelin.aplusbabies.adapter;

import android.view.View;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;
import com.zenmelin.aplusbabies.api.LabourChecklistApi;

class ExpectantCheckListener implements View.OnClickListener {

    final ExpectantBillAdapter adapter;
    final UserExpectantPocketListVo.UserExpectantPocket pocket;

    ExpectantCheckListener(ExpectantBillAdapter adapter, UserExpectantPocketListVo.UserExpectantPocket pocket) {
        this.adapter = adapter;
        this.pocket = pocket;
    }

    @Override
    public void onClick(View view) {
        // The adapter's context must be a BaseActivity for this cast.
        LabourChecklistApi api = LabourChecklistApi.getInstance((BaseActivity) adapter.context);
        api.updateFinish(pocket.id, pocket.checked, new ExpectantToggleCallback(this, "", view));
    }
}
