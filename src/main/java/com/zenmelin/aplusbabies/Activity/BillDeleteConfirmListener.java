/*
 * Runs when the user confirms a bill item deletion. It reads the pocket at the stored row position
 * and asks LabourChecklistApi to mark it as not chosen for the current user, and
 * BillDeleteCallback updates the list afterwards.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;
import com.zenmelin.aplusbabies.api.LabourChecklistApi;
import com.zenmelin.aplusbabies.util.SpUtil;

class BillDeleteConfirmListener implements View.OnClickListener {

    final BillDeleteClickListener parent;

    BillDeleteConfirmListener(BillDeleteClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        UserExpectantPocketListVo.UserExpectantPocket pocket = parent.owner.activity.adapter.getPocket(parent.position);
        LabourChecklistApi.getInstance(parent.owner.activity).updateChoose(pocket.id, SpUtil.getInstance().getUserId(parent.owner.activity),
                false, new BillDeleteCallback(this, pocket));
    }
}
