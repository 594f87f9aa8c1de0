package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Dialogs.LocationPickerDialog;

/**
 * Stores the picked location as "state city" and shows it. A new state may not list the chosen
 * hospital, so the hospital is cleared when the state changes.
 */
class CitySelectedListener implements LocationPickerDialog.LocationSelectListener {

    final ExpectantGeneratorActivity activity;

    CitySelectedListener(ExpectantGeneratorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationSelected(String province, String city) {
        String oldState = activity.location == null ? "" : activity.location.split(" ")[0];
        activity.location = province + " " + city;
        activity.cityView.setText(activity.location);
        if (!oldState.equals(province)) {
            activity.hospitalName = null;
            activity.hospitalView.setText("");
        }
    }
}
