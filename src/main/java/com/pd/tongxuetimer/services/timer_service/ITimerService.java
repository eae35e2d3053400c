/*
 * Contract for the timer service: start, stop and query a CDTimer together with its total, start
 * and correction times.
 */
package com.pd.tongxuetimer.services.timer_service;

import com.pd.tongxuetimer.utils.CDTimer;

public interface ITimerService {

    CDTimer getTimer();

    void startTimer(CDTimer.Listener listener);

    void stopTimer();

    void stopTimerManually();

    void setTotalTime(long totalTime);

    long getTotalTime();

    long getStartTime();

    long getCorrectTime();

    void setCorrectTime(long correctTime);

    boolean isScheduling();
}
