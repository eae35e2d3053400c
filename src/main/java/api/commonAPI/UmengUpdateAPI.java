package api.commonAPI;

import android.app.Activity;

import java.lang.ref.SoftReference;

public abstract class UmengUpdateAPI {
    /**
     * Public and not final, so another implementation can be named before the first getInstance
     * call. A new value only takes effect once the cached instance is collected.
     */
    public static String clazz = "api.commonAPI.UmengUpdate";
    private static SoftReference<UmengUpdateAPI> sf;

    /**
     * Returns null when the named class cannot be loaded or instantiated. The soft reference lets
     * the instance be collected and recreated later.
     */
    public static synchronized UmengUpdateAPI getInstance() {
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
                sf = new SoftReference<UmengUpdateAPI>((UmengUpdateAPI) object);
                return (UmengUpdateAPI) object;
            }
        }
        return sf != null ? sf.get() : null;
    }

    public abstract void update(Activity activity);

    public abstract void versionUpdate(Activity activity);
}
