/*
 * Forwards a click on the attached view to the activity's saveProfile.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

class UserEditClickListener implements View.OnClickListener {
    final UserEditActivity owner;

    UserEditClickListener(UserEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.saveProfile();
    }
}
