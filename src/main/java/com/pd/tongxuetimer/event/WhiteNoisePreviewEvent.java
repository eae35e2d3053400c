/*
 * Carries whether a white-noise preview starts or stops, together with the URL concerned. Both
 * values are fixed in newInstance, and toString prints both for logging.
 */
package com.pd.tongxuetimer.event;

/**
 * Description: 白噪音试听开始或停止
 */
public class WhiteNoisePreviewEvent {
    private boolean preview;
    private String url;

    public static WhiteNoisePreviewEvent newInstance(boolean preview, String url) {
        WhiteNoisePreviewEvent event = new WhiteNoisePreviewEvent();
        event.preview = preview;
        event.url = url;
        return event;
    }

    public boolean isPreview() {
        return preview;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "WhiteNoisePreviewEvent{" +
                "preview=" + preview +
                ", url='" + url + '\'' +
                '}';
    }
}
