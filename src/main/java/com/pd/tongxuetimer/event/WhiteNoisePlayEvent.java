/*
 * Carries one flag, stop, that is fixed in newInstance and read through isStop.
 */
package com.pd.tongxuetimer.event;

/**
 * Description: 白噪音开始或停止播放
 */
public class WhiteNoisePlayEvent {
    private boolean stop;

    public static WhiteNoisePlayEvent newInstance(boolean stop) {
        WhiteNoisePlayEvent event = new WhiteNoisePlayEvent();
        event.stop = stop;
        return event;
    }

    public boolean isStop() {
        return stop;
    }
}
