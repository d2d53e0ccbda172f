/*
 * Static date and phone-number helpers; the date methods go through a Calendar in the default time
 * zone and return numbers or yyyy-MM-dd text.
 */
package com.lanrovex.vjh.helper;

import com.lanrovex.vjh.base.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/***
 *  应用通用方法
 */
public class AppHelper {

    // 任务日历标题，如 2016/05；也用来解析 年/月
    public static final SimpleDateFormat taskCalendarTitleFormat = new SimpleDateFormat("yyyy/MM", Locale.getDefault());

    /**
     * 是否手机号（AppConfig.CellphonePattern），null 为 false。
     */
    public static boolean isCellphone(String s) {
        return s != null && s.matches(AppConfig.CellphonePattern);
    }

    /**
     * 年、月（1-12）、日
     */
    public static int[] getCalendarYMD(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.MONTH counts from 0, hence +1: 20 May 2016 gives {2016, 5, 20}.
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * 所在月的第一天，yyyy-MM-dd
     */
    public static String getMinMonthDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
    }

    /**
     * 所在月的最后一天，yyyy-MM-dd
     */
    public static String getMaxMonthDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // getActualMaximum gives that month's real length, e.g. 29 for February 2016, so the
        // result is "2016-02-29".
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
    }
}
