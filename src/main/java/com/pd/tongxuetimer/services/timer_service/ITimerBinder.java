/*
 * Contract that CDTimerBinder implements for clients bound to TimerService. It covers starting and
 * stopping the timer, reading and setting its timing values, notice-sound playback, vibration, and
 * white-noise queries.
 */
package com.pd.tongxuetimer.services.timer_service;

import com.lzx.starrysky.SongInfo;
import com.pd.tongxuetimer.utils.CDTimer;

public interface ITimerBinder {

    TimerService getService();

    boolean isScheduling();

    /**
     * The listener receives the timer's start, tick and stop events through TimerService's proxy.
     */
    void startTimer(CDTimer.Listener listener);

    void stopTimer();

    void stopTimerManually();

    void setTotalTime(long totalTime);

    long getTotalTime();

    long getStartTime();

    long getCorrectTime();

    void setCorrectTime(long correctTime);

    @Deprecated
    void playWhiteNoise(SongInfo info);

    @Deprecated
    void stopWhiteNoise();

    void playNoticeSound(SongInfo info);

    void previewNoticeSound(SongInfo info);

    @Deprecated
    void stopNoticeSound();

    void vibrate(long milliseconds, long[] pattern);

    void cancelVibrate();

    boolean isWhiteNoisePlaying();

    String playingWhiteNoiseUrl();
}
