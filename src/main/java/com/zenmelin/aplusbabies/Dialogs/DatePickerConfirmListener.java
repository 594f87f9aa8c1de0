/*
 * Listener for the date picker's confirm button; a click just calls confirmDate on the dialog it
 * was built with.
 */
package com.zenmelin.aplusbabies.Dialogs;

import android.view.View;

class DatePickerConfirmListener implements View.OnClickListener {
    final DatePickerDialog dialog;

    DatePickerConfirmListener(DatePickerDialog datePickerDialog) {
        dialog = datePickerDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.confirmDate();
    }
}
