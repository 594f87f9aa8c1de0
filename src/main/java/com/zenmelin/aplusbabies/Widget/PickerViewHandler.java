package com.zenmelin.aplusbabies.Widget;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the UI thread for each ScrollTask tick: moves the picker's offset back towards 0 by a
 * few pixels, and once it is there stops the task and reports the selected item.
 */
class PickerViewHandler extends Handler {
    private static final float SPEED = 2;

    final PickerView pickerView;

    PickerViewHandler(PickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (Math.abs(pickerView.offset) < SPEED) {
            pickerView.offset = 0;
            // Only the first tick that reaches 0 reports, since it clears scrollTask.
            if (pickerView.scrollTask != null) {
                pickerView.scrollTask.cancel();
                pickerView.scrollTask = null;
                pickerView.notifySelected();
            }
        } else {
            // The sign of offset is kept, so the wheel eases back from either direction.
            pickerView.offset -= Math.signum(pickerView.offset) * SPEED;
        }
        pickerView.invalidate();
    }
}
