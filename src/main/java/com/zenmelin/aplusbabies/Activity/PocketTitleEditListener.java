/*
 * Receives the text typed into the title edit dialog, logs it, stores it as pocketTitle on the
 * edit activity and shows it; PocketSaveCallback2 reads that field after saving.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Dialogs.PocketEditDialog;
import com.zenmelin.aplusbabies.util.Logger;

class PocketTitleEditListener implements PocketEditDialog.TextEditListener {
    final PocketEditActivity activity;

    PocketTitleEditListener(PocketEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextEntered(String title) {
        Logger.debug(activity.pageName, title);
        activity.pocketTitle = title;
        activity.titleView.setText(activity.pocketTitle);
    }
}
