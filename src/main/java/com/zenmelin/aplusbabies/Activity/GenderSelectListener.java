/*
 * Applies a gender picked in EditGenderDialog by recording edit type 3 and the value on the
 * activity. When accessType is not 0 it updates the profile and label locally; otherwise it sends
 * the change through userManager with signatureCallback.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Dialogs.EditGenderDialog;

class GenderSelectListener implements EditGenderDialog.GenderChangeListener {
    final UserEditActivity owner;

    GenderSelectListener(UserEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onGenderChanged(final int gender) {
        owner.editType = 3;
        owner.gender = gender;
        if (owner.accessType != 0) {
            // Only 0 and 1 change the profile and label; any other value is stored in gender but
            // not shown.
            if (owner.gender == 0) {
                owner.profile.gender = 0;
                owner.genderText.setText("女");
            } else if (owner.gender == 1) {
                owner.profile.gender = 1;
                owner.genderText.setText("男");
            }
        } else {
            owner.userManager.updateUserInfo(owner, owner.editType,
                    "" + owner.gender, owner.signatureCallback);
        }
    }
}
