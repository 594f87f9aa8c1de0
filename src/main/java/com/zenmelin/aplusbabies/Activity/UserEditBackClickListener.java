/*
 * Back button of the edit screen: with accessType not 0 it closes through closeWithAnimation,
 * otherwise it calls finish directly.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

class UserEditBackClickListener implements View.OnClickListener {
    final UserEditActivity owner;

    UserEditBackClickListener(UserEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.accessType != 0) {
            owner.closeWithAnimation();
        } else {
            owner.finish();
        }
    }
}
