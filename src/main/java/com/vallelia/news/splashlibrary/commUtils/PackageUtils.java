/*
 * Static package-manager lookups: another app's icon as a bitmap, this app's label, the
 * UMENG_CHANNEL manifest meta-data and this app's version code. Lookup failures are logged and
 * turned into null, an empty string or 0 rather than thrown.
 */
package com.vallelia.news.splashlibrary.commUtils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

/**
 * 应用包信息
 */
public class PackageUtils {
    private PackageUtils() {
    }

    /** 应用图标, 找不到应用时为 null **/
    public static Bitmap getAppIcon(Context context, String packageName) {
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(packageName);
            // A bitmap-backed icon is returned as it is, without copying or drawing. Other
            // drawables, such as adaptive or vector icons, are rasterised below.
            if (icon instanceof BitmapDrawable) {
                return ((BitmapDrawable) icon).getBitmap();
            }
            // Intrinsic size is -1 for drawables with no fixed size, and clamping to 1 keeps
            // createBitmap from rejecting it, which gives a 1x1 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1),
                    Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must cover the canvas before draw; otherwise the drawable paints into an
            // empty rectangle.
            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            icon.draw(canvas);
            return bitmap;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static CharSequence getAppName(Context context) {
        // The label comes from this app's own ApplicationInfo, so no package name is needed and
        // nothing is caught.
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
    }

    /** manifest 中 UMENG_CHANNEL 的值, 没有时为 "" **/
    public static String getUmengChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // getString gives null when the key is absent or holds a non-string, such as a channel
            // the manifest parsed as a number; both cases end as "".
            String channel = metaData == null ? null : metaData.getString("UMENG_CHANNEL");
            return channel == null ? "" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            // This reads the int versionCode field of the app's own package; 0 is returned only if
            // that lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
