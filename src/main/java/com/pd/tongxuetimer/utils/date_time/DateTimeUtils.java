/*
 * Returns epoch millis for the start of the current week and the current month in Joda's default
 * time zone, logging each result.
 */
package com.pd.tongxuetimer.utils.date_time;

import android.util.Log;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class DateTimeUtils {
    private static final String TAG = "DateTimeUtils";

    public static long millisOfThisWeekStart() {
        DateTime dateTime = new DateTime();
        // withDayOfWeek stays inside the current ISO week, so a Sunday moves back six days to
        // Monday. withMillisOfDay(0) then sets the time to midnight.
        DateTime dateMonday = dateTime.withDayOfWeek(DateTimeConstants.MONDAY).withMillisOfDay(0);
        Log.d(TAG, " 当前时间: " + dateTime + " " + dateTime.getMillis() +" 本周第一天: " + dateMonday  + " " + dateMonday.getMillis() );
        return dateMonday.getMillis();
    }

    public static long millisOfThisMonthStart(){
        DateTime dateTime = new DateTime();
        // Day 1 at midnight: a call on the 17th at 15:00 returns the 1st at 00:00 of the same
        // month.
        DateTime dateTimeFirst = dateTime.withDayOfMonth(1).withMillisOfDay(0);
        Log.d(TAG, "当前时间: " + dateTime + " 本月第一天: " + dateTimeFirst + " "+ dateTimeFirst.getMillis());
        return dateTimeFirst.getMillis();
    }
}
