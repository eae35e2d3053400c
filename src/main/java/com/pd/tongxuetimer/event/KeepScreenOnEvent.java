/*
 * EventBus payload with one flag, set only through newInstance, that holds the new keep-screen-on
 * switch state.
 */
package com.pd.tongxuetimer.event;

/**
 * Description: 屏幕常亮开关改变
 */
public class KeepScreenOnEvent {
    private boolean keepScreenOn;

    public static KeepScreenOnEvent newInstance(boolean keepScreenOn) {
        KeepScreenOnEvent event = new KeepScreenOnEvent();
        event.keepScreenOn = keepScreenOn;
        return event;
    }

    public boolean isKeepScreenOn() {
        return keepScreenOn;
    }
}
