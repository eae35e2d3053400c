package api.clock;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.SoftReference;

public abstract class DuManagerApi_clock {
    private static SoftReference<DuManagerApi_clock> sf;
    public static String clazz = "api.clock.DuAdManager_clock";

    /**
     * Instantiates the class named by clazz through reflection. It returns null when that class is
     * missing or cannot be created. The instance is held softly, so after collection a new one is
     * built and configured again.
     */
    public static synchronized DuManagerApi_clock getInstance(Context appContext) {
        if (sf == null || sf.get() == null) {
            Object object = null;
            try {
                object = Class.forName(clazz).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (object != null) {
                DuManagerApi_clock instance = ((DuManagerApi_clock) object);
                // A fresh object always starts with initSuccess false, so ConfigDuadNetWork runs
                // once per new instance.
                if (!instance.initSuccess)
                    instance.initSuccess = instance.ConfigDuadNetWork(appContext);
                sf = new SoftReference<DuManagerApi_clock>((DuManagerApi_clock) object);
                return instance;
            }
        }
        // May still be null if loading failed or the soft reference was cleared.
        return sf != null ? sf.get() : null;
    }

    private boolean initSuccess = false;


    public abstract void jumpToAdWall(Activity activity);

    public abstract boolean ConfigDuadNetWork(Context appContext);
}
