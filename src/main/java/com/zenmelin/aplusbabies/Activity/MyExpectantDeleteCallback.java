/*
 * Last step of the delete chain that starts with a long click. On result code 32, it removes the
 * row from the adapter and clears the selected flag on the matching pocket in
 * pocketListVo.checkList.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;

class MyExpectantDeleteCallback implements BaseActivity.ResultCallback<BaseVo> {

    final MyExpectantDeleteConfirmListener parent;

    MyExpectantDeleteCallback(MyExpectantDeleteConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(BaseVo o, int code) {
        switch (code) {
            case 32: // success
                // parent.parent is the delete-click listener. It holds the pocket and its
                // header-adjusted position, and through owner it reaches the activity.
                parent.parent.owner.activity.adapter.removeItem(parent.parent.position);
                for (UserExpectantPocketListVo.UserExpectantPocket p : parent.parent.owner.activity.pocketListVo.checkList) {
                    // Pockets are matched by id, and only the first match is cleared.
                    if (p.id == parent.parent.pocket.id) {
                        p.selected = false;
                        break;
                    }
                }
                break;
        }

    }
}
