/*
 * Started service whose only work is to keep a ScreenReceiver registered for screen-on and
 * screen-off broadcasts while the service lives.
 */
package com.beef.shadow.overlay;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import app.overlay.ScreenReceiver;

/**
 * 监听亮屏/熄屏，熄屏时启动一像素 Activity
 */
public class PixelService extends Service {
    private ScreenReceiver mScreenReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        mScreenReceiver = new ScreenReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // These broadcasts reach only receivers registered in code, so the registration has to
        // happen here rather than in the manifest.
        registerReceiver(mScreenReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the service.
        unregisterReceiver(mScreenReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
