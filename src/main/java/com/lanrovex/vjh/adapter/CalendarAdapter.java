/*
 * Builds the 42-cell day grid for one month and draws it in a grid view. The constructor computes
 * the shown month, the column of its first day and every cell's day number once. updateData marks
 * in-month cells that have tasks, setSelectedPosition or selectFirst mark one cell, and each then
 * redraws. getView colours a cell from these arrays; cells before dayOfWeek or from dayOfWeek +
 * daysOfMonth on belong to the neighbouring months.
 */
package com.lanrovex.vjh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.model.Task;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 任务日历：一个月的日期格，6 行 7 列，周日在第一列。本月 1 日之前和月末之后的格子显示上月、下月的日期。
 */
public class CalendarAdapter extends BaseAdapter {
    // 解析 showYear + "-" + showMonth + "-" + 日
    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());

    /**
     * Day 1 falls in cells 0 to 6 and a month has at most 31 days, so the last in-month cell is at
     * most 36 and every month fits.
     */
    private static final int CELL_COUNT = 42;

    public int dayOfWeek = 0;// 本月 1 日所在的格子
    public int daysOfMonth = 0;// 本月天数
    public String[] dayNumber = new String[CELL_COUNT];// 每格的日
    public String showYear = "";// 显示的年
    public String showMonth = "";// 显示的月（1-12）

    private LayoutInflater inflater;
    private Context context;
    private int firstDay = 1;// selectFirst 选中的日
    private int selectedPosition = -1;
    private boolean[] taskDays = new boolean[CELL_COUNT];// 有任务的格子
    private long monthStart;// 本月 1 日 0 点

    /**
     * 显示 year 年 month 月（1-12）移动 jumpMonth 个月、jumpYear 年后的月份。不移动时 selectFirst 选中 day，否则选中 1 日。
     */
    public CalendarAdapter(Context context, int jumpMonth, int jumpYear, int year, int month, int day) {
        inflater = LayoutInflater.from(context);
        this.context = context;

        Calendar c = Calendar.getInstance();
        // clear() zeroes the time fields, so monthStart is midnight of day 1 in the default time
        // zone, and updateData steps whole days from it.
        c.clear();
        // Calendar is lenient, so month overflow rolls into the year: year 2016, month 12 and
        // jumpMonth 1 give month index 12, which becomes January 2017.
        c.set(year + jumpYear, month - 1 + jumpMonth, 1);
        monthStart = c.getTimeInMillis();
        showYear = String.valueOf(c.get(Calendar.YEAR));
        showMonth = String.valueOf(c.get(Calendar.MONTH) + 1);
        daysOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK counts from SUNDAY = 1, so this gives 0 for Sunday up to 6 for Saturday, the
        // column of day 1.
        dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        if (jumpMonth == 0 && jumpYear == 0) {
            firstDay = day;
        }

        c.add(Calendar.MONTH, -1);
        int daysOfPrevMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Example, June 2016: day 1 is a Wednesday so dayOfWeek is 3, June has 30 days and May 31;
        // cells 0-2 get 29, 30, 31, cells 3-32 get 1-30 and cells 33-41 get 1-9.
        for (int i = 0; i < CELL_COUNT; i++) {
            if (i < dayOfWeek) {
                dayNumber[i] = String.valueOf(daysOfPrevMonth - dayOfWeek + 1 + i);
            } else if (i < dayOfWeek + daysOfMonth) {
                dayNumber[i] = String.valueOf(i - dayOfWeek + 1);
            } else {
                dayNumber[i] = String.valueOf(i - dayOfWeek - daysOfMonth + 1);
            }
        }
    }

    public String getShowYear() {
        return showYear;
    }

    public String getShowMonth() {
        return showMonth;
    }

    /**
     * 选中初始的日
     */
    public void selectFirst() {
        // With dayOfWeek 3 and firstDay 15 this selects cell 17.
        setSelectedPosition(dayOfWeek + firstDay - 1);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 标出本月中有任务进行的日子（任务时间与当天有重叠）
     */
    public void updateData(List<Task> tasks) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(monthStart);
        // Marks from an earlier call are cleared first; cells outside the month always stay false.
        for (int i = 0; i < CELL_COUNT; i++) {
            taskDays[i] = false;
        }
        for (int d = 0; d < daysOfMonth; d++) {
            // day is read before c advances, so pass d tests day d+1, stored in cell dayOfWeek +
            // d.
            Date day = c.getTime();
            c.add(Calendar.DAY_OF_MONTH, 1);
            for (Task t : tasks) {
                if (t.inTaskDate(day)) {
                    taskDays[dayOfWeek + d] = true;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CELL_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return dayNumber[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cell_calendar, null);
        }
        TextView iDayText = (TextView) convertView.findViewById(R.id.iDayText);
        iDayText.setText(dayNumber[position]);

        // 其他月份灰色，有任务的日子红色，选中的格子用主色底白字
        int textColor;
        // Order matters: an out-of-month cell stays grey even when selected or marked, and a
        // selected cell shows white instead of the task red.
        if (position < dayOfWeek || position >= dayOfWeek + daysOfMonth) {
            textColor = context.getResources().getColor(R.color.state_disable);
        } else if (position == selectedPosition) {
            textColor = Color.WHITE;
        } else if (taskDays[position]) {
            textColor = context.getResources().getColor(R.color.app_red);
        } else {
            textColor = context.getResources().getColor(R.color.text_master);
        }
        iDayText.setTextColor(textColor);
        if (position == selectedPosition) {
            iDayText.setBackgroundColor(context.getResources().getColor(R.color.state_selected));
        } else {
            iDayText.setBackgroundColor(Color.TRANSPARENT);
        }

        return convertView;
    }
}
