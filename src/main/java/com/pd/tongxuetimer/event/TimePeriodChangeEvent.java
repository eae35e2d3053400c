/*
 * Carries the ClockView.TimePeriod chosen for the dial; the value is fixed in newInstance, and
 * there is no setter to change it later.
 */
package com.pd.tongxuetimer.event;

import com.pd.tongxuetimer.widgets.ClockView;

/**
 * Description: 表盘时段改变
 */
public class TimePeriodChangeEvent {
    private ClockView.TimePeriod period;

    public static TimePeriodChangeEvent newInstance(ClockView.TimePeriod period) {
        TimePeriodChangeEvent event = new TimePeriodChangeEvent();
        event.period = period;
        return event;
    }

    public ClockView.TimePeriod getPeriod() {
        return period;
    }
}
