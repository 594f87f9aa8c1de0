/*
 * Applies a signature typed in PocketEditDialog by recording edit type 7 and the text. When
 * accessType is not 0 it updates the profile and intro label locally; otherwise it sends the text
 * through userManager with signatureCallback. Unlike the nickname path, empty text is accepted.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Dialogs.PocketEditDialog;
import com.zenmelin.aplusbabies.util.Logger;

class SignatureInputListener implements PocketEditDialog.TextEditListener {
    final UserEditActivity owner;

    SignatureInputListener(UserEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onTextEntered(String text) {
        Logger.log(owner.pageName, text);
        owner.editType = 7;
        owner.signature = text;
        if (owner.accessType != 0) {
            owner.profile.signature = owner.signature;
            owner.introText.setText(owner.signature);
        } else {
            owner.userManager.updateUserInfo(owner, owner.editType, text, owner.signatureCallback);
        }
    }
}
