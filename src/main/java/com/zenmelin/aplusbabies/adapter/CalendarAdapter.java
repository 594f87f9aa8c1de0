/*
 * Supplies one CalendarView per month to a list: getView turns a position into a year and a
 * zero-based month, and each page draws itself from a map of parameters. The adapter registers
 * itself as every page's listener, so a tapped date comes back through onDateSelected. From there
 * updateConfig pushes it into the DatePickerView with refresh and setDate and makes it the new
 * selection. Each change of selection calls notifyDataSetChanged, and the months are redrawn so
 * only the page matching the selected year and month gets a selected day.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.zenmelin.aplusbabies.Widget.CalendarView;
import com.zenmelin.aplusbabies.util.DatePickerView;

import java.util.Calendar;
import java.util.HashMap;

public class CalendarAdapter extends BaseAdapter implements CalendarView.CalendarViewListener{

    public final static int MONTHS_PER_YEAR = 12;

    private final DatePickerView config;
    private final Context context;

    private CalendarDate selectedDate;           // 选中的日期
    protected static int DEFAULT_WEEK_START = Calendar.SATURDAY;

    public CalendarAdapter(Context context, DatePickerView config) {
        this.context = context;
        this.config = config;
        setToToday();
        // Overrides the today value just set; the selection becomes whatever config.getSelectedDay()
        // returns.
        setSelectedDate(this.config.getSelectedDay());
    }

    /**
     * Compares only year and month, which tells getView which page holds the selection;
     * selectedDate must not be null when pages are drawn.
     */
    private boolean isSelected(int year, int month) {
        return selectedDate.year == year && selectedDate.month == month;
    }

    @Override
    public int getCount() {
        // Twelve rows for each year in a span taken from config; for example, getMonth() returning
        // 5 and getDay() returning 3 gives (5 - 3 + 1) * 12 = 36 rows.
        return (config.getMonth() - config.getDay() + 1) * MONTHS_PER_YEAR; // 以月计算
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View cView, ViewGroup parent) {
        HashMap<String, Integer> drawingParams = null;
        CalendarView mView;
        // A recycled page keeps its parameter map in its tag, so that map is cleared and refilled
        // rather than a new one being allocated.
        if (cView != null) {
            mView = (CalendarView) cView;
            drawingParams = (HashMap<String, Integer>) mView.getTag();
        }else {
            mView = new CalendarView(context);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT);
            mView.setLayoutParams(params);
            mView.setClickable(true);
            // Taps on any page reach this adapter's onDateSelected.
            mView.setCalendarViewListener(this);
        }

        if (drawingParams == null) {
            drawingParams = new HashMap<>();
        }

        drawingParams.clear();

        // Position 14 gives month 2 and year config.getDay() + 1; months run 0 to 11 as in
        // Calendar.MONTH, matching CalendarDate.
        int month = position % MONTHS_PER_YEAR;
        int year = config.getDay() + position / MONTHS_PER_YEAR;
        // -1 marks a month that holds no selected day.
        int selectedDay = isSelected(year, month) ? selectedDate.day : -1;

        mView.reuse();
        drawingParams.put("selected_day", selectedDay);
        drawingParams.put("year", year);
        drawingParams.put("month", month);
        drawingParams.put("week_start", config.getYear());
        mView.setMonthParams(drawingParams);
        mView.invalidate();

        return mView;
    }

    protected void setToToday() {
        selectedDate = new CalendarDate(System.currentTimeMillis());
    }

    protected void updateConfig(CalendarDate date) {
        // 1、刷新
        config.refresh();
        // 2、更新设置
        config.setDate(date.year, date.month, date.day);
        // 3、设置选择
        setSelectedDate(date);
    }

    /**
     * 根据传递过来的日期数据来区分视图
     */
    public void setSelectedDate(CalendarDate df) {
        selectedDate = df;
        notifyDataSetChanged();
    }

    @Override
    public void onDateSelected(CalendarView view, CalendarDate date) {
        if (date != null) {
            updateConfig(date);
        }
    }

    /**
     * Holds year, a zero-based month as read from Calendar, and day of month; the Calendar field
     * is created lazily and only by setTimeMillis, so the other constructors leave it null.
     */
    public static class CalendarDate {
        public int year;
        public int month;
        public int day;

        private Calendar calendar;

        public CalendarDate() {
            setTimeMillis(System.currentTimeMillis());
        }

        public CalendarDate(int year, int month, int day) {
            setDate(year, month, day);
        }

        public CalendarDate(long timeMillis) {
            setTimeMillis(timeMillis);
        }

        public CalendarDate(Calendar calendar) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        private void setTimeMillis(long timeMillis) {
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            calendar.setTimeInMillis(timeMillis);
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        public void copyFrom(CalendarDate cd) {
            year = cd.year;
            month = cd.month;
            day = cd.day;
        }

        public void setDate(int yr, int mth, int dd) {
            year = yr;
            month = mth;
            day = dd;
        }
    }
}
