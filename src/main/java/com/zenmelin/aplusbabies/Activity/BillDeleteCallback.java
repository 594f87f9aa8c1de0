/*
 * On result code 32, removes the deleted row from the bill adapter and clears the selected flag of
 * the matching checklist pocket. It reaches the activity through the confirm, click and long-click
 * listener chain.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;

class BillDeleteCallback implements BaseActivity.ResultCallback<BaseVo> {

    final BillDeleteConfirmListener parent;
    final UserExpectantPocketListVo.UserExpectantPocket pocket;

    BillDeleteCallback(BillDeleteConfirmListener parent, UserExpectantPocketListVo.UserExpectantPocket pocket){
        this.parent = parent;
        this.pocket = pocket;
    }

    @Override
    public void onResult(BaseVo res, int code) {
        switch (code){
            case 32: {
                parent.parent.owner.activity.adapter.removePocket(parent.parent.position);
                for(UserExpectantPocketListVo.UserExpectantPocket p : parent.parent.owner.activity.checklistVo.checkList){
                    // Pockets are matched by id, and the loop stops at the first match.
                    if(p.id == pocket.id){
                        p.selected = false;
                        return;
                    }
                }
                break;
            }
        }
    }
}
