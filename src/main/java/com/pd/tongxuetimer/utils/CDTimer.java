/*
 * Counts elapsed time for a session on top of Android's CountDownTimer, using wall-clock time
 * rather than the countdown's remaining time. startTimer records the start time, each tick reports
 * the elapsed time to the Listener, and the session ends once the time since mCorrectMillis
 * reaches mTotalMillis. mTotalMillis comes only from setTotalMillis. The constructor length only
 * sets how long one countdown round lasts before onFinish restarts it. Both stop methods cancel
 * the timer, pass the real start time to the listener, and then reset all state to zero.
 */
package com.pd.tongxuetimer.utils;

import android.os.CountDownTimer;
import android.util.Log;

/**
 * 停止 会重置 startMillis correctMillis 为 0
 */
public class CDTimer extends CountDownTimer {
    private static final String TAG = "CDTimer";

    public static final long DEFAULT_TOTAL_TIME = 4 * 60 * 60 * 1000;
    public static final long DEFAULT_INTERVAL = 1000;


    private long mStartMillis;
    private long mTotalMillis;
    /**
     * Reference point for the end check. It starts equal to mStartMillis, and setCorrectMillis can
     * move it without changing the elapsed time that is reported.
     */
    private long mCorrectMillis;

    private boolean mIsScheduling = false;

    public interface Listener {
        /**
         * @param startMillis 开始计时的时间
         */
        void onStart(long startMillis);

        void onStop(long startMillis, long stopTimeMillis);
        void onStopManually(long startMillis, long stopTimeMillis);


        /**
         * @param elapsedTimeMillis 自开始计时以来经过的时间
         * @param startMillis       开始计时的时间
         */
        void onTick(long elapsedTimeMillis, long startMillis);
    }


    private Listener mListener;

    /**
     * @param millisInFuture    过期时间
     * @param countDownInterval tick 间隔
     */
    private CDTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public CDTimer(Listener listener) {
        this(DEFAULT_TOTAL_TIME, DEFAULT_INTERVAL);
        mListener = listener;
    }

    public CDTimer(long totalMillis, Listener listener) {
        this(totalMillis, DEFAULT_INTERVAL);
        mListener = listener;
    }

    /**
     * 按系统时间计算经过的时间, 不使用剩余时间参数
     *
     * @param unused The amount of time until finished.
     */
    @Override
    public void onTick(long unused) {
        // 距离校准时间点经过的时间, 用于判断是否超过总时间
        long offset = System.currentTimeMillis() - mCorrectMillis;

        // Example: start at 10000, correction moved to 15000, total 60000. The tick at 75000
        // reports 65000 elapsed and then stops, because 75000 - 15000 >= 60000.
        long corrected = System.currentTimeMillis() - mStartMillis;
        mListener.onTick(corrected, mStartMillis);
        if (offset >= mTotalMillis) {
            stopTimer();
            Log.d(TAG, "onTick: tick: end " );
        }
    }

    /**
     * 结束由 onTick 中的判断处理
     */
    @Override
    public void onFinish() {
        if (mIsScheduling) super.start(); // 总时长可被延长到 DEFAULT_TOTAL_TIME 之后, 继续 tick
    }

    /**
     * do not use cancel outside
     * invoke stop timer instead
     */
    public void startTimer() {
        super.start();
        mCorrectMillis = mStartMillis = System.currentTimeMillis();
        mListener.onStart(mStartMillis);
        // onFinish restarts the countdown round only while this flag is true, so ticking continues
        // until stopTimer or stopTimerManually clears it.
        mIsScheduling = true;
    }

    /**
     * 所有数据都必须被重置
     */
    public void stopTimer() {
        // Cancelling first stops any further onTick or onFinish. The listener runs before the
        // reset so it still gets the real start time. mTotalMillis is reset too, so setTotalMillis
        // has to be called again for the next session.
        super.cancel();
        mListener.onStop(mStartMillis, System.currentTimeMillis());
        mStartMillis = 0L;
        mCorrectMillis = 0L;
        mTotalMillis = 0L;
        mIsScheduling = false;
    }


    /**
     * Resets the same state as stopTimer, and only the listener callback differs. This lets the
     * listener tell a user stop apart from the end detected in onTick.
     */
    public void stopTimerManually() {
        super.cancel();
        mListener.onStopManually(mStartMillis, System.currentTimeMillis());
        mStartMillis = 0L;
        mCorrectMillis = 0L;
        mTotalMillis = 0L;
        mIsScheduling = false;
    }

    public long getStartMillis() {
        return mStartMillis;
    }

    public long getTotalMillis() {
        return mTotalMillis;
    }

    /**
     * 设置 一个过期时间 ，当过期时 会cancel 这个定时器
     *
     * @param totalMillis 过期时间
     */
    public void setTotalMillis(long totalMillis) {
        this.mTotalMillis = totalMillis;
    }

    public long getCorrectMillis() {
        return mCorrectMillis;
    }

    public void setCorrectMillis(long correctMillis) {
        this.mCorrectMillis = correctMillis;
    }


    public boolean isScheduling() {
        return mIsScheduling;
    }

}
