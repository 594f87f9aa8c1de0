/*
 * Receives the introduction text typed into a PocketEditDialog. It keeps the text in the
 * activity's intro field, which PocketSaveCallback later reads, and shows it in introText.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Dialogs.PocketEditDialog;
import com.zenmelin.aplusbabies.util.Logger;

class PocketIntroCallback implements PocketEditDialog.TextEditListener{

    final CreatePocketActivity  activity;

    PocketIntroCallback(CreatePocketActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTextEntered(String userInput) {
        Logger.debug(activity.pageName,userInput);
        activity.intro = userInput;
        activity.introText.setText(userInput);
    }
}
