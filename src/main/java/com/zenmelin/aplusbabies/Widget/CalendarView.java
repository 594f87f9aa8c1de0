/*
 * Draws one month as a grid of seven columns of rowHeight-tall rows and turns a tap back into a
 * date. setMonthParams must run before measuring and drawing: it fixes dayCount and offset, from
 * which onMeasure takes the row count, onDraw places each day in its cell, and onTouchEvent maps a
 * touch point back to a day. reuse clears the selection and asks for a new layout.
 */
package com.zenmelin.aplusbabies.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.zenmelin.aplusbabies.adapter.CalendarAdapter;
import com.zenmelin.aplusbabies.util.CommonUtils;

import java.util.Calendar;
import java.util.HashMap;

/**
 * One month of adapter/CalendarAdapter's list: the month's days in week rows that begin on the
 * given week day, the selected day marked; a tapped day goes to the listener.
 */
public class CalendarView extends View {

    public interface CalendarViewListener {
        void onDateSelected(CalendarView view, CalendarAdapter.CalendarDate date);
    }

    private static final int DAYS_PER_WEEK = 7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int rowHeight;
    private CalendarViewListener listener;
    private int year;
    private int month;
    private int selectedDay = -1;
    private int dayCount;
    /**
     * Empty cells before the first day in its week row.
     */
    private int offset;

    public CalendarView(Context context) {
        super(context);
        rowHeight = CommonUtils.dip2px(context, 40.0F);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(CommonUtils.dip2px(context, 14.0F));
    }

    public void setCalendarViewListener(CalendarViewListener listener) {
        this.listener = listener;
    }

    /**
     * Forgets the month shown before, as a recycled row shows another.
     */
    public void reuse() {
        selectedDay = -1;
        requestLayout();
    }

    /**
     * year, month (0-based), selected_day (-1 for none) and week_start (a Calendar week day).
     */
    public void setMonthParams(HashMap<String, Integer> params) {
        // Each key must be present, since unboxing a missing value throws.
        year = params.get("year");
        month = params.get("month");
        selectedDay = params.get("selected_day");
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // If the 1st is a Wednesday (4) and weeks start on Sunday (1), offset is (4 - 1 + 7) % 7 =
        // 3; adding 7 keeps it non-negative, e.g. a Sunday 1st with a Monday start gives (1 - 2 +
        // 7) % 7 = 6.
        offset = (calendar.get(Calendar.DAY_OF_WEEK) - params.get("week_start") + DAYS_PER_WEEK) % DAYS_PER_WEEK;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ceiling of cells over seven: offset 6 with 31 days is 37 cells, so (37 + 6) / 7 = 6
        // rows.
        int rows = (offset + dayCount + DAYS_PER_WEEK - 1) / DAYS_PER_WEEK;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * rowHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) DAYS_PER_WEEK;
        for (int day = 1; day <= dayCount; day++) {
            int cell = offset + day - 1;
            float x = (cell % DAYS_PER_WEEK + 0.5F) * cellWidth;
            float y = (cell / DAYS_PER_WEEK + 0.5F) * rowHeight;
            if (day == selectedDay) {
                paint.setColor(Color.parseColor("#ff8a9b"));
                canvas.drawCircle(x, y, rowHeight * 0.4F, paint);
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(Color.parseColor("#404040"));
            }
            canvas.drawText(String.valueOf(day), x, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            int column = (int) (event.getX() * DAYS_PER_WEEK / getWidth());
            // Row times seven plus column is the cell index, and subtracting offset gives day
            // minus one; taps on empty cells fall outside 1..dayCount and are dropped.
            int day = (int) (event.getY() / rowHeight) * DAYS_PER_WEEK + column - offset + 1;
            if (day >= 1 && day <= dayCount) {
                listener.onDateSelected(this, new CalendarAdapter.CalendarDate(year, month, day));
            }
        }
        // Consuming every event, ACTION_DOWN included, is what lets the later ACTION_UP reach this
        // view.
        return true;
    }
}
