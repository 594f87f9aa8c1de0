/*
 * Single-column picker dialog: the constructor stores the strings, and initViews fills the
 * PickerView and scrolls it to the preselected value. WheelValueListener writes each wheel change
 * back into selectedValue. Confirm reports the current selectedValue to the listener, and every
 * click, cancel or confirm, closes the dialog.
 */
package com.zenmelin.aplusbabies.Dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Widget.PickerView;
import com.zenmelin.aplusbabies.util.Logger;

import java.util.List;

public class SingleWheelDialog extends BaseDialog {

    private OnWheelSelectedListener listener;

    private TextView cancelView;
    private TextView confirmView;

    private PickerView wheelView;
    private TextView titleView;
    private String title;

    private List<String> items;
    /**
     * Package-private so WheelValueListener can update it; it starts as the caller's value even
     * when that value is not among the items.
     */
    String selectedValue;

    public SingleWheelDialog(Context context, List<String> items, String selectValue, String title, OnWheelSelectedListener listener) {
        super(context, 0, R.layout.layout_single_wheel_dialog);
        this.context = context;

        // A null or empty list is rejected here with IllegalArgumentException, before any view
        // exists.
        if (items == null || items.size() == 0) {
            throw new IllegalArgumentException("滚轮数据不能为空");
        }

        this.items = items;
        this.selectedValue = selectValue;
        this.listener = listener;
        this.title = title;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findView(R.id.tv_single_wheel_title);
        cancelView = (TextView) findView(R.id.tv_single_wheel_cancle);
        confirmView = (TextView) findView(R.id.tv_single_wheel_sure);
        wheelView = (PickerView) findView(R.id.pv_single_wheel_datas);
        wheelView.setListener(new WheelValueListener(this));

        showWheel();
    }

    @Override
    protected void bindListeners() {
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    public void showWheel() {
        titleView.setText(title);
        Logger.log("SingleWheelDialog", items.toString());
        if (items != null && items.size() > 0) {
            wheelView.setItems(items);
            int index = findSelectedIndex();
            wheelView.scrollToIndex(index);
        }
    }

    /**
     * Returns the position of the first item equal to selectedValue, or 0 when none matches; for
     * items [a, b, c] and value c it returns 2.
     */
    private int findSelectedIndex() {
        int index = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(selectedValue)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void onClick(View v) {
        // If the wheel was never moved, this reports the constructor's value, even when the wheel
        // shows item 0 because that value was not found.
        if (v.getId() == R.id.tv_single_wheel_sure) {
            if (listener != null) {
                listener.onSelected(selectedValue);
            }
        }

        dismiss();
    }

    public interface OnWheelSelectedListener {
        void onSelected(String selectedValue);
    }
}
