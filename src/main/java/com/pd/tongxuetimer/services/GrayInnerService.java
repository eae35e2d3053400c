/*
 * Short-lived helper service that TimerService starts right after TimerService enters the
 * foreground. Each start puts this service in the foreground under the same notification id,
 * Constant.TIMER_SERVICE_ID. It then leaves the foreground with its notification removed and stops
 * itself, so it lives only for one onStartCommand. buildNotification builds the same channel and
 * notification as TimerService.
 */
package com.pd.tongxuetimer.services;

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

import com.pd.tongxuetimer.base.BaseApp;
import com.pd.tongxuetimer.biz.main.vp.MainPageAct;
import com.pd.tongxuetimer.constants.Constant;

public class GrayInnerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; a bind request gets no binder.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 以同一通知 id 进入前台后立即退出并停止自身
        Notification notification = buildNotification();
        startForeground(Constant.TIMER_SERVICE_ID, notification);
        stopForeground(true);
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    private Notification buildNotification() {
        Notification notification;
        // From API 26 on, a notification needs an existing channel, so the channel is created on
        // each call; re-creating an existing channel id does not fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "CHANNEL_ONE_ID";
            String channelName = "CHANNEL_ONE_ID";
            // IMPORTANCE_NONE keeps this channel's notifications from being shown to the user.
            int importance = NotificationManager.IMPORTANCE_NONE;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            Intent intent = new Intent(this, MainPageAct.class);
            // Tapping the notification opens MainPageAct.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
            Notification.Builder builder = new Notification.Builder(BaseApp.getContext())
                    .setChannelId(channelId)
                    .setSmallIcon(0)
                    .setContentText("")
                    .setContentTitle("")
                    .setContentIntent(pendingIntent);

            notification = builder.build();
            // FLAG_NO_CLEAR keeps the notification from being removed by a clear-all action.
            notification.flags |= Notification.FLAG_NO_CLEAR;
        } else {
            // Below API 26 there are no channels, so a bare Notification object is used.
            notification = new Notification();
        }
        return notification;
    }
}
