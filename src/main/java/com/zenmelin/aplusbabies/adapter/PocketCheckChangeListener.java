/*
 * Applies a checkbox toggle to the pocket stored in the button's tag. It sets the pocket's
 * selected flag locally first, then sends the choice with the current user id through
 * LabourChecklistApi. The adapter's context must be a BaseActivity.
 */
package com.zenmelin.aplusbabies.adapter;

import android.widget.CompoundButton;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;
import com.zenmelin.aplusbabies.api.LabourChecklistApi;
import com.zenmelin.aplusbabies.util.SpUtil;

class PocketCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final PocketAdapter owner;

    PocketCheckChangeListener(PocketAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Object tag = compoundButton.getTag();
        if (tag != null && tag instanceof UserExpectantPocketListVo.UserExpectantPocket) {
            ((UserExpectantPocketListVo.UserExpectantPocket)tag).selected = isChecked;
            // The result goes to PocketCheckCallback, which does nothing with it, so the local
            // flag stays as the user set it.
            LabourChecklistApi.getInstance(((BaseActivity)owner.context)).updateChoose(((UserExpectantPocketListVo.UserExpectantPocket)tag).id, SpUtil.getInstance().getUserId(owner.context), isChecked, new PocketCheckCallback(this));
        }
    }
}
