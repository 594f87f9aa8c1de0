/*
 * Receives the text typed into the description edit dialog, logs it, stores it in the activity's
 * introduction field and shows it; PocketSaveCallback2 later copies that field into the cached
 * pocket.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Dialogs.PocketEditDialog;
import com.zenmelin.aplusbabies.util.Logger;

class PocketDescriptionEditListener implements PocketEditDialog.TextEditListener {
    final PocketEditActivity activity;

    PocketDescriptionEditListener(PocketEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextEntered(String description) {
        Logger.debug(activity.pageName, description);
        activity.introduction = description;
        activity.introView.setText(activity.introduction);
    }
}
