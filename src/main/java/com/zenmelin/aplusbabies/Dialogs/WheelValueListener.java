/*
 * Copies each PickerView selection into the owning SingleWheelDialog's selectedValue, logging the
 * previous value first, so confirm reports the last item the wheel stopped on.
 */
package com.zenmelin.aplusbabies.Dialogs;

import com.zenmelin.aplusbabies.Widget.PickerView;
import com.zenmelin.aplusbabies.util.Logger;

class WheelValueListener implements PickerView.OnSelectListener {

    final SingleWheelDialog owner;

    WheelValueListener(final SingleWheelDialog tg) {
        this.owner = tg;
    }

    @Override
    public void onItemSelected(String data) {
        Logger.log("cur_data", "cur_data----->" + owner.selectedValue);

        owner.selectedValue = data;
    }
}
