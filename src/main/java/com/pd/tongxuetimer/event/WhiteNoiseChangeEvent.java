/*
 * Carries the URL of the newly chosen white noise; set once in newInstance and read through
 * getNoiseUrl.
 */
package com.pd.tongxuetimer.event;

/**
 * Description: 白噪音改变
 */
public class WhiteNoiseChangeEvent {
    private String noiseUrl;

    public static WhiteNoiseChangeEvent newInstance(String noiseUrl) {
        WhiteNoiseChangeEvent event = new WhiteNoiseChangeEvent();
        event.noiseUrl = noiseUrl;
        return event;
    }

    public String getNoiseUrl() {
        return noiseUrl;
    }
}
