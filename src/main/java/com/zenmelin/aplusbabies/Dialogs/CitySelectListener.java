/*
 * Keeps the location dialog's current city in step with the city picker: each selected text is
 * written into currentCity, which the confirm button later reports, and is logged.
 */
package com.zenmelin.aplusbabies.Dialogs;

import com.zenmelin.aplusbabies.Widget.PickerView;
import com.zenmelin.aplusbabies.util.Logger;

class CitySelectListener implements PickerView.OnSelectListener {
    final LocationPickerDialog locationDialog;

    CitySelectListener(LocationPickerDialog locationDialog) {
        this.locationDialog = locationDialog;
    }

    @Override
    public void onItemSelected(String text) {
        locationDialog.currentCity = text;
        Logger.log("mCurrentCityName", locationDialog.currentCity);
    }
}
