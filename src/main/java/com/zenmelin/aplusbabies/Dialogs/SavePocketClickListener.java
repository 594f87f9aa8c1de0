/*
 * Handles CreatePocketDialog's save button. With no pocket chosen it asks the user to pick one;
 * otherwise it records a stats event and calls savePost with the trimmed introduction.
 */
package com.zenmelin.aplusbabies.Dialogs;

import android.view.View;
import android.widget.Toast;

import com.zenmelin.aplusbabies.util.StatsReporter;

class SavePocketClickListener implements View.OnClickListener {
    final CreatePocketDialog dialog;

    SavePocketClickListener(CreatePocketDialog createPocketDialog) {
        dialog = createPocketDialog;
    }

    @Override
    public void onClick(View v) {
        // The initial -1 lands here until a list row has been tapped.
        if (dialog.selectedPocketId < 0) {
            Toast.makeText(dialog.context3, "请选择口袋", Toast.LENGTH_SHORT).show();
        } else {
            StatsReporter.onEvent(dialog.context3, "income_pocket");
            String intro = dialog.introInput.getText().toString().trim();
            dialog.savePost(intro);
        }
    }
}
