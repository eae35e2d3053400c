/*
 * Formats a count of seconds as a zero-padded clock string, switching from mm:ss to HH:mm:ss at
 * one hour.
 */
package com.pd.tongxuetimer.utils;

public class TimeFormatter {
    private static final String TAG = "TimeFormatter";

    private TimeFormatter() {

    }

    // 不足一小时为 mm:ss, 否则为 HH:mm:ss
    public static String secToTime(long seconds) {
        // Zero and negative inputs both give "00:00".
        if (seconds <= 0L) {
            return "00:00";
        }
        int theTime;
        String result;
        int minute;
        theTime = (int) seconds; // 秒
        minute = theTime / 60;
        if (minute < 60) {
            int second = theTime % 60;
            result = unitFormat(minute) + ":" + unitFormat(second);
        } else {
            // Example: 3725 s gives minute 62, so hour 1, minute 2, second 3725 - 3600 - 120 = 5,
            // printed as "01:02:05". From 100 hours up the result is capped at "99:59:59".
            int hour = minute / 60;
            if(hour > 99){
                return "99:59:59";
            }
            minute = minute % 60;
            int second = theTime - hour * 3600 - (minute * 60);
            result = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
        }
        return result;
    }

    private static String unitFormat(int i) {
        String retStr;
        // Pads 0 to 9 to two digits; larger or negative values print as they are.
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }
}
