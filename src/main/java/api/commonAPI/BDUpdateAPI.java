package api.commonAPI;

import android.content.Context;

import java.lang.ref.SoftReference;

public abstract class BDUpdateAPI {
    /**
     * Public and not final, so it can be reassigned before the first getInstance call. Later
     * changes apply only after the cached instance is collected.
     */
    public static String clazz = "api.commonAPI.BaiduUpdate";
    private static SoftReference<BDUpdateAPI> sf;

    /**
     * Creates the class named in clazz reflectively. It returns null when that class is absent or
     * not instantiable.
     */
    public static synchronized BDUpdateAPI getInstance() {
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
                sf = new SoftReference<BDUpdateAPI>((BDUpdateAPI) object);
                return (BDUpdateAPI) object;
            }
        }
        return sf != null ? sf.get() : null;
    }

    public abstract void update(Context context);
}
