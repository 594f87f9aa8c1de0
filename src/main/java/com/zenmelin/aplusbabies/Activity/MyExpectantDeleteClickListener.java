/*
 * Carries one pocket and its header-adjusted position from the long-click menu to a confirmation
 * dialog. Confirming hands off to MyExpectantDeleteConfirmListener, which reads these fields back
 * through its parent.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

import com.zenmelin.aplusbabies.Dialogs.ConfirmDialog;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;

class MyExpectantDeleteClickListener implements View.OnClickListener {

    final MyExpectantItemLongClickListener owner;
    final UserExpectantPocketListVo.UserExpectantPocket pocket;
    final int position;

    MyExpectantDeleteClickListener(MyExpectantItemLongClickListener owner, UserExpectantPocketListVo.UserExpectantPocket pocket, int position) {
        this.owner = owner;
        this.pocket = pocket;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Nothing is deleted here; the dialog's confirm listener starts the request.
        new ConfirmDialog(owner.activity, "你确定要删除物品吗？", new MyExpectantDeleteConfirmListener(this)).show();
    }
}
