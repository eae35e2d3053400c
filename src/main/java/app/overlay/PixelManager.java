package app.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.beef.shadow.overlay.PixelActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PixelManager {
    /**
     * Keyed by application context, so activities and services of one app share one manager.
     */
    public static final Map<Context, PixelManager> instances = new HashMap<>();

    /**
     * Returns null for a null context.
     */
    public static synchronized PixelManager getInstance(Context context) {
        if (context == null) return null;
        synchronized (instances) {
            context = context.getApplicationContext();
            PixelManager manager = instances.get(context);
            if (manager == null) {
                manager = new PixelManager(context);
                instances.put(context, manager);
            }
            return manager;
        }
    }

    public final Context appContext;

    public PixelManager(Context context) {
        appContext = context;
    }

    public void startPixelActivity() {
        Intent intent = new Intent(appContext, PixelActivity.class);
        // Needed because appContext is not an Activity. Starting an activity from it without a new
        // task throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    public WeakReference<Activity> activityRef;

    /**
     * Held weakly so this manager, cached for the process, does not keep a finished activity
     * alive.
     */
    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }
}
