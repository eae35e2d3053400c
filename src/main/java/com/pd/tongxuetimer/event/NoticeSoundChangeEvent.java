/*
 * Carries the chosen notice sound's URL, set once in newInstance and read through getSoundUrl; it
 * has no setter.
 */
package com.pd.tongxuetimer.event;

/**
 * Description: 提示音改变
 */
public class NoticeSoundChangeEvent {
    private String soundUrl;

    public static NoticeSoundChangeEvent newInstance(String soundUrl) {
        NoticeSoundChangeEvent event = new NoticeSoundChangeEvent();
        event.soundUrl = soundUrl;
        return event;
    }

    public String getSoundUrl() {
        return soundUrl;
    }
}
