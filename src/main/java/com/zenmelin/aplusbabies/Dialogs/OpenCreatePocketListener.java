/*
 * Handles the create-pocket button in CreatePocketDialog's list header. It records a stats event
 * and opens CreatePocketActivity from the dialog's context, leaving the dialog open.
 */
package com.zenmelin.aplusbabies.Dialogs;

import android.content.Intent;
import android.view.View;

import com.zenmelin.aplusbabies.Activity.CreatePocketActivity;
import com.zenmelin.aplusbabies.util.StatsReporter;

class OpenCreatePocketListener implements View.OnClickListener {
    final CreatePocketDialog dialog;

    OpenCreatePocketListener(CreatePocketDialog createPocketDialog) {
        dialog = createPocketDialog;
    }

    @Override
    public void onClick(View v) {
        StatsReporter.onEvent(dialog.context3, "create_pocket");
        Intent createPocketIntent = new Intent(dialog.context3, CreatePocketActivity.class);
        dialog.context3.startActivity(createPocketIntent);
    }
}
