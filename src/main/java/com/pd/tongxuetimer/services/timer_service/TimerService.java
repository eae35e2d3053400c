/*
 * Foreground service that owns the countdown timer and a partial wake lock. Each onStartCommand
 * releases any held lock, creates and acquires a new one, replaces the CDTimer, enters the
 * foreground and starts GrayInnerService. Clients bind to get CDTimerBinder and call startTimer
 * with a listener. They receive events through mTimerProxy, which forwards each CDTimer callback
 * to the listener supplied most recently. START_NOT_STICKY tells the system not to recreate the
 * service after it is killed.
 */
package com.pd.tongxuetimer.services.timer_service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.blankj.utilcode.util.ObjectUtils;
import com.pd.tongxuetimer.base.BaseApp;
import com.pd.tongxuetimer.biz.main.vp.MainPageAct;
import com.pd.tongxuetimer.constants.Constant;
import com.pd.tongxuetimer.services.GrayInnerService;
import com.pd.tongxuetimer.utils.CDTimer;

public class TimerService extends Service implements ITimerService {

    private static final String TAG = "TimerService";
    private CDTimerBinder mBinder;
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Replaced on every onStartCommand; CDTimerBinder copies it only when its own startTimer runs.
     */
    private CDTimer mTimer;
    /**
     * Client listener, null until startTimer; each startTimer call replaces the previous one.
     */
    private CDTimer.Listener mProxy;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");
        // Created once per service instance, so every bind receives the same binder.
        mBinder = new CDTimerBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: ");
        releaseWakeLock(); // 再次启动时先释放上一次的唤醒锁
        // The release above must come first, because initWakeLock overwrites mWakeLock and a held
        // lock that is no longer referenced could never be released.
        initWakeLock();
        acquireWakeLock();
        // From here on getTimer returns the new instance. Both old and new timers were built with
        // mTimerProxy, so events from either reach the same mProxy.
        initTimer();
        // Uses the same notification id that GrayInnerService takes and drops right after it is
        // started on the next line.
        startForeground(Constant.TIMER_SERVICE_ID, buildNotification());
        startService(new Intent(this, GrayInnerService.class));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // Releases only a held lock, so destroying the service with no lock held does nothing
        // here.
        releaseWakeLock();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private Notification buildNotification() {
        Notification notification;
        // Builds the same channel and notification as GrayInnerService.buildNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "CHANNEL_ONE_ID";
            String channelName = "CHANNEL_ONE_ID";
            int importance = NotificationManager.IMPORTANCE_NONE;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            Intent intent = new Intent(this, MainPageAct.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
            Notification.Builder builder = new Notification.Builder(BaseApp.getContext())
                    .setChannelId(channelId)
                    .setSmallIcon(0)
                    .setContentText("")
                    .setContentTitle("")
                    .setContentIntent(pendingIntent);

            notification = builder.build();
            notification.flags |= Notification.FLAG_NO_CLEAR;
        } else {
            notification = new Notification();
        }
        return notification;
    }

    private void acquireWakeLock() {
        if (ObjectUtils.isNotEmpty(mWakeLock)) {
            // acquire() without a timeout keeps the lock until releaseWakeLock runs from the next
            // start command or onDestroy.
            mWakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        // The isHeld check matters because WakeLock.release on a lock that is not held throws.
        if (ObjectUtils.isNotEmpty(mWakeLock) && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    private void initWakeLock() {
        Context context = getBaseContext();
        mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        String name = getClass().getName();
        // PARTIAL_WAKE_LOCK keeps the CPU running while the screen may turn off; the class name
        // serves as the lock's tag.
        mWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, name);
    }

    private void initTimer() {
        mTimer = new CDTimer(mTimerProxy);
    }

    @Override
    public CDTimer getTimer() {
        return mTimer;
    }

    @Override
    public void startTimer(CDTimer.Listener listener) {
        // The listener is stored before the timer starts, so even the first onStart callback
        // reaches it.
        mProxy = listener;
        mTimer.startTimer();
    }

    /**
     * Logs each CDTimer callback and forwards it to mProxy when one is set; events arriving while
     * mProxy is null are only logged.
     */
    private CDTimer.Listener mTimerProxy =
            new CDTimer.Listener() {
                @Override
                public void onStart(long startMillis) {
                    Log.d(TAG, "onStart: " + startMillis);
                    if (ObjectUtils.isNotEmpty(mProxy)) {
                        mProxy.onStart(startMillis);
                    }
                }

                @Override
                public void onTick(long millis, long startMillis) {
                    Log.d(TAG, "onTick: millis: " + millis + " startMillis: ");
                    if (ObjectUtils.isNotEmpty(mProxy)) {
                        mProxy.onTick(millis, startMillis);
                    }
                }

                @Override
                public void onStop(long startMillis, long endMillis) {
                    Log.d(TAG, "onStop: startMillis: " + startMillis + " endMillis: "
                            + endMillis + " totalMillis: " + mTimer.getTotalMillis());
                    if (ObjectUtils.isNotEmpty(mProxy)) {
                        mProxy.onStop(startMillis, endMillis);
                    }
                }

                @Override
                public void onStopManually(long startMillis, long endMillis) {
                    Log.d(TAG, "onStopManually: startMillis: " + startMillis + " endMillis: "
                            + endMillis);
                    if (ObjectUtils.isNotEmpty(mProxy)) {
                        mProxy.onStopManually(startMillis, endMillis);
                    }
                }
            };

    @Override
    public void stopTimer() {

    }

    @Override
    public void stopTimerManually() {

    }

    @Override
    public void setTotalTime(long totalTime) {

    }

    @Override
    public long getTotalTime() {
        return 0;
    }

    @Override
    public long getStartTime() {
        return 0;
    }

    @Override
    public long getCorrectTime() {
        return 0;
    }

    @Override
    public void setCorrectTime(long correctTime) {

    }

    @Override
    public boolean isScheduling() {
        return false;
    }
}
