package com.zenmelin.aplusbabies.util;

import com.zenmelin.aplusbabies.Dialogs.DatePickerDialog;
import com.zenmelin.aplusbabies.adapter.CalendarAdapter;

public interface DatePickerView {
    CalendarAdapter.CalendarDate getSelectedDay();

    void refresh();

    /**
     * 设置日期选择监听
     *
     * @param listener 日期选择监听
     */
    void setOnDateSetListener(DatePickerDialog.DateSelectListener listener);

    /**
     * 获取所选择的年
     *
     * @return 所选择的年
     */
    int getYear();

    void setYear(int year);

    /**
     * 获取所选择的月
     *
     * @return 所选择的月
     */

    int getMonth();

    /**
     * 获取所选择的天
     *
     * @return 所选择的天
     */

    int getDay();

    /**
     * 设置所显示的日期
     *
     * @param d 日期
     */
    void setDate(int y, int m, int d);
}
