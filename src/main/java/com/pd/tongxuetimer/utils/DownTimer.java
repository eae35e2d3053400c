/*
 * Wraps an Android CountDownTimer that ticks every 1000 ms. It remembers the wall-clock start and
 * passes it to each listener callback, together with the finish or cancel time.
 */
package com.pd.tongxuetimer.utils;

import android.os.CountDownTimer;

/**
 * 旧版倒计时, 已由 CDTimer 取代: 每秒回调 onInterval(开始时间), 到时回调 onFinish, cancel 回调 onCancel
 */
@Deprecated
public class DownTimer {

    public interface TimeListener {
        void onFinish(long startMillis, long finishMillis);

        void onInterval(long startMillis);

        void onCancel(long startMillis, long finishMillis);
    }

    private final TimeListener mListener;
    private CountDownTimer mTimer;
    private long mStartMillis;

    public DownTimer(TimeListener listener) {
        mListener = listener;
    }

    public void start(long millis) {
        mStartMillis = System.currentTimeMillis();
        mTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mListener.onInterval(mStartMillis);
            }

            @Override
            public void onFinish() {
                // Cleared before onFinish is reported, so a later cancel does nothing and onCancel
                // never follows onFinish.
                mTimer = null;
                mListener.onFinish(mStartMillis, System.currentTimeMillis());
            }
        }.start();
    }

    public void cancel() {
        // Only an active countdown is cancelled; without one, no onCancel is sent.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mListener.onCancel(mStartMillis, System.currentTimeMillis());
        }
    }
}
