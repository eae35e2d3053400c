/*
 * Carries a notice duration in seconds; the value is fixed at creation in newInstance and has no
 * setter.
 */
package com.pd.tongxuetimer.event;

/**
 * Description: 提示时长改变, 单位秒
 */
public class NoticeDurationChangeEvent {
    private int duration;

    public static NoticeDurationChangeEvent newInstance(int duration) {
        NoticeDurationChangeEvent event = new NoticeDurationChangeEvent();
        event.duration = duration;
        return event;
    }

    public int getDuration() {
        return duration;
    }
}
