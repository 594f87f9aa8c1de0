/*
 * On confirmation, asks LabourChecklistApi to mark the pocket as not chosen for the current user.
 * The list changes only once MyExpectantDeleteCallback receives code 32.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

import com.zenmelin.aplusbabies.api.LabourChecklistApi;
import com.zenmelin.aplusbabies.util.SpUtil;

class MyExpectantDeleteConfirmListener implements View.OnClickListener {

    final MyExpectantDeleteClickListener parent;

    MyExpectantDeleteConfirmListener(MyExpectantDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        LabourChecklistApi.getInstance(parent.owner.activity).updateChoose(parent.pocket.id, SpUtil.getInstance().getUserId(parent.owner.activity), false, new MyExpectantDeleteCallback(this));
    }
}
