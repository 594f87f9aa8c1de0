/*
 * Applies a location picked in LocationPickerDialog as edit type 4. The province and city codes
 * are joined by one space, e.g. p and c give "p c". It updates the profile and label locally when
 * accessType is not 0, otherwise it sends the value through userManager with signatureCallback.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Dialogs.LocationPickerDialog;

class UserLocationListener implements LocationPickerDialog.LocationSelectListener {
    final UserEditActivity owner;

    UserLocationListener(UserEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationSelected(String provinceCode, String cityCode) {
        owner.editType = 4;
        owner.location = provinceCode + " " + cityCode;
        if (owner.accessType != 0) {
            owner.profile.location = owner.location;
            owner.locationText.setText(owner.location);
        } else {
            owner.userManager.updateUserInfo(owner, owner.editType,
                    owner.location, owner.signatureCallback);
        }
    }
}
