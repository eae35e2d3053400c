/*
 * Carries the state of the end-of-timer screen blink switch; the flag is set only in newInstance.
 */
package com.pd.tongxuetimer.event;

/**
 * Description: 结束时闪屏开关改变
 */
public class ScreenBlinkChangeEvent {
    private boolean blink;

    public static ScreenBlinkChangeEvent newInstance(boolean blink) {
        ScreenBlinkChangeEvent event = new ScreenBlinkChangeEvent();
        event.blink = blink;
        return event;
    }

    public boolean isBlink() {
        return blink;
    }
}
