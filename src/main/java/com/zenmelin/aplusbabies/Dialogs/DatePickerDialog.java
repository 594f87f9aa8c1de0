package com.zenmelin.aplusbabies.Dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.zenmelin.aplusbabies.R;

import java.util.Calendar;

/**
 * Year, month and day wheels in a dialog fragment. Confirm reports the picked date to the
 * listener with a zero-based month, as Calendar counts months.
 */
public class DatePickerDialog extends DialogFragment implements NumberPicker.OnValueChangeListener {

    public interface DateSelectListener {
        void onDateSet(DatePickerDialog dialog, int year, int month, int day);
    }

    private DateSelectListener listener;
    private int year;
    private int month;
    private int day;
    private int minYear = 1900;
    private int maxYear = 2100;
    private boolean cyclic = true;
    private boolean showDay = true;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    /**
     * The vibrate flag is accepted for the callers' sake; the wheels give no haptic feedback.
     */
    public static DatePickerDialog newInstance(DateSelectListener listener, int year, int month, int day, boolean vibrate) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = month;
        dialog.day = day;
        return dialog;
    }

    /**
     * Whether the wheels wrap around from their last value to their first.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setYearRange(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    /**
     * Without the day wheel the day given to newInstance is reported, cut to the month's length.
     */
    public void setShowDay(boolean showDay) {
        this.showDay = showDay;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.layout_date_picker_dialog, container, false);
        yearPicker = (NumberPicker) view.findViewById(R.id.np_date_picker_year);
        monthPicker = (NumberPicker) view.findViewById(R.id.np_date_picker_month);
        dayPicker = (NumberPicker) view.findViewById(R.id.np_date_picker_day);

        setupPicker(yearPicker, minYear, maxYear, Math.min(Math.max(year, minYear), maxYear));
        setupPicker(monthPicker, 1, 12, month + 1);
        setupPicker(dayPicker, 1, 31, day);
        updateDayRange();
        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
        dayPicker.setVisibility(showDay ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.tv_date_picker_confirm).setOnClickListener(new DatePickerConfirmListener(this));
        view.findViewById(R.id.tv_date_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    private void setupPicker(NumberPicker picker, int min, int max, int value) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(cyclic);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Keeps the day wheel within the length of the picked month, e.g. 29 days for February 2016.
     */
    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setWrapSelectorWheel(cyclic);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        updateDayRange();
    }

    final void confirmDate() {
        year = yearPicker.getValue();
        month = monthPicker.getValue() - 1;
        day = showDay ? dayPicker.getValue() : Math.min(day, dayPicker.getMaxValue());
        if (listener != null) {
            listener.onDateSet(this, year, month, day);
        }
        dismiss();
    }
}
