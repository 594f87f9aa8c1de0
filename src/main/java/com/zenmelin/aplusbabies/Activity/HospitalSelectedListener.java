package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Dialogs.SingleWheelDialog;

/**
 * Stores and shows the hospital confirmed in the generator's hospital wheel.
 */
class HospitalSelectedListener implements SingleWheelDialog.OnWheelSelectedListener {

    final ExpectantGeneratorActivity activity;

    HospitalSelectedListener(ExpectantGeneratorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String selectedValue) {
        activity.hospitalName = selectedValue;
        activity.hospitalView.setText(selectedValue);
    }
}
