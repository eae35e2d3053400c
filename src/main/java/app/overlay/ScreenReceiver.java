package app.overlay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beef.shadow.overlay.PixelService;

import java.lang.ref.WeakReference;

public class ScreenReceiver extends BroadcastReceiver {
    public final PixelService pixelService;

    /**
     * pixelService is the context for PixelManager lookups, so a null value leads to a
     * NullPointerException in onReceive.
     */
    public ScreenReceiver(PixelService pixelService) {
        super();
        this.pixelService = pixelService;

    }

    /**
     * SCREEN_ON finishes the activity last given to PixelManager.setActivity, and SCREEN_OFF
     * starts PixelActivity. Other actions and null intents are ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {

                //亮屏时关闭PixelActivity
                WeakReference<Activity> activityWeakReference = PixelManager.getInstance(pixelService).activityRef;
                // Null until setActivity has run. The activity may also have been collected
                // already.
                if (activityWeakReference != null) {
                    Activity activity = activityWeakReference.get();
                    if (activity != null)
                        activity.finish();
                }

            } else if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {

                //熄屏时启动PixelActivity
                PixelManager.getInstance(pixelService).startPixelActivity();

            }
        }

    }
}
