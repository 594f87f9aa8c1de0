/*
 * Receives the title typed into a PocketEditDialog. It keeps the title in the activity's title
 * field for PocketSaveCallback and shows it in titleText2.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Dialogs.PocketEditDialog;
import com.zenmelin.aplusbabies.util.Logger;

class PocketTitleCallback implements PocketEditDialog.TextEditListener{

    final CreatePocketActivity  activity;

    PocketTitleCallback(CreatePocketActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTextEntered(String userInput) {
        Logger.debug(activity.pageName,userInput);
        activity.title = userInput;
        activity.titleText2.setText(userInput);
    }
}
