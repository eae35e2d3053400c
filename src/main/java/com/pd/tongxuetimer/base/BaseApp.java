/*
 * Application entry point: stores itself as a static context, sets up the utility, audio and
 * analytics libraries, then tries to start PixelService.
 */
package com.pd.tongxuetimer.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.beef.shadow.overlay.PixelService;
import com.blankj.utilcode.util.Utils;
import com.lzx.starrysky.StarrySky;
import com.umeng.commonsdk.UMConfigure;

public class BaseApp extends Application {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because other code, such as BoxManager, reads getContext when it opens the
        // database.
        sContext = this;
        Utils.init(this);
        StarrySky.init(this);
        initUmeng();
        try {
            // A refused start is only logged, and the app keeps running without the service.
            startService(new Intent(this, PixelService.class));
        } catch (IllegalStateException e) { // 进程在后台启动时 (Android 8+) 不允许启动后台服务
            e.printStackTrace();
        }
    }

    private void initUmeng() {
        try {
            // The key and channel come from the manifest's meta-data; if the package lookup fails,
            // analytics is left uninitialised.
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String appKey = metaData.getString("UMENG_APPKEY");
            String channel = metaData.getString("UMENG_CHANNEL");
            UMConfigure.preInit(this, appKey, channel);
            UMConfigure.init(this, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
