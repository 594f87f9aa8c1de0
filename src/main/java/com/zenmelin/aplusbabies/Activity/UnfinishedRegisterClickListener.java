/*
 * On click, shows a toast saying registration is not finished and closes the edit screen through
 * closeWithAnimation.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

class UnfinishedRegisterClickListener implements View.OnClickListener {
    final UserEditActivity owner;

    UnfinishedRegisterClickListener(UserEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showToast("未完成注册");
        owner.closeWithAnimation();
    }
}
