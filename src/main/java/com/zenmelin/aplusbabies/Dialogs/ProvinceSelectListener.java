/*
 * Responds to a new province in the picker by storing it, looking up its cities in the dialog's
 * map and asking the dialog to refill the city picker. The lookup must come before
 * onProvinceChanged, which reads cities, and the text must be a map key.
 */
package com.zenmelin.aplusbabies.Dialogs;

import com.zenmelin.aplusbabies.Widget.PickerView;
import com.zenmelin.aplusbabies.util.Logger;

class ProvinceSelectListener implements PickerView.OnSelectListener {
    final LocationPickerDialog locationDialog;

    ProvinceSelectListener(LocationPickerDialog locationDialog) {
        this.locationDialog = locationDialog;
    }

    @Override
    public void onItemSelected(String text) {
        locationDialog.currentProvince = text;
        locationDialog.cities = locationDialog.citiesByProvince.get(locationDialog.currentProvince);
        Logger.log("mCurrentProviceName", locationDialog.currentProvince);
        Logger.log("mCurCities", locationDialog.cities.toString());
        locationDialog.onProvinceChanged();
    }
}
