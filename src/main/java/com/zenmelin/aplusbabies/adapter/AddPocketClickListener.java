/*
 * One click handler is shared by the add buttons in all OthersExpectantAdapter rows. It reads the
 * pocket stored in the clicked button's tag and, only if that pocket can still be added, sends the
 * add request by the pocket's id with an AddPocketCallback that later updates the same button.
 */
package com.zenmelin.aplusbabies.adapter;

import android.view.View;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;
import com.zenmelin.aplusbabies.api.LabourChecklistApi;

class AddPocketClickListener implements View.OnClickListener {

    final OthersExpectantAdapter adapter ;

    AddPocketClickListener(OthersExpectantAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if(tag != null && tag instanceof UserExpectantPocketListVo.UserExpectantPocket
                && ((UserExpectantPocketListVo.UserExpectantPocket) tag).ableToAdd){
            // The adapter's context must be a BaseActivity for these casts to succeed.
            LabourChecklistApi.getInstance((BaseActivity) adapter.context).addOthers(
                    ((UserExpectantPocketListVo.UserExpectantPocket) tag).id, new AddPocketCallback(this, v, tag));
        }
    }
}
