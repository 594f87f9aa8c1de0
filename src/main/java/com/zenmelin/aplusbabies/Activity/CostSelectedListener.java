package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Dialogs.SingleWheelDialog;

/**
 * Stores and shows the cost range confirmed in the generator's cost wheel.
 */
class CostSelectedListener implements SingleWheelDialog.OnWheelSelectedListener {

    final ExpectantGeneratorActivity activity;

    CostSelectedListener(ExpectantGeneratorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String selectedValue) {
        activity.cost = selectedValue;
        activity.costView.setText(selectedValue);
    }
}
