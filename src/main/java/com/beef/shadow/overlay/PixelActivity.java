/*
 * Shrinks its own window to one pixel and registers itself with PixelManager so that object can
 * later finish it.
 */
package com.beef.shadow.overlay;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.overlay.PixelManager;

/**
 * 熄屏时显示的一像素 Activity，亮屏时由 ScreenReceiver 关闭
 */
public class PixelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        // A width and height of 1, with x and y at 0, leave a one-pixel window in the START and
        // TOP corner.
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        PixelManager.getInstance(this).setActivity(this);
    }
}
