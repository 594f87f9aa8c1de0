/*
 * Takes a nickname typed in PocketEditDialog and rejects it with a toast if it is empty after
 * trimming. Otherwise it records edit type 2 and the name, then shows it locally when accessType
 * is not 0 or sends it through userManager with nickCallback.
 */
package com.zenmelin.aplusbabies.Activity;

import android.text.TextUtils;

import com.zenmelin.aplusbabies.Dialogs.PocketEditDialog;
import com.zenmelin.aplusbabies.util.Logger;

class NicknameInputListener implements PocketEditDialog.TextEditListener {
    final UserEditActivity owner;

    NicknameInputListener(UserEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onTextEntered(String text) {
        Logger.log(owner.pageName, text);
        if (TextUtils.isEmpty(text.trim())) {
            owner.showToast("您输入的昵称为空");
        } else {
            owner.editType = 2;
            // The untrimmed text is stored and sent; only the emptiness check trims it.
            owner.nickName = text;
            if (owner.accessType != 0) {
                owner.profile.displayName = owner.nickName;
                owner.nickText.setText(owner.nickName);
            } else {
                owner.userManager.updateUserInfo(owner, owner.editType, text, owner.nickCallback);
            }
        }
    }
}
