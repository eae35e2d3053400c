/*
 * Gives callers one shared info-list loader whose concrete class is found by name at run time.
 * getInstance builds the class named in clazz by reflection, caches it in a soft reference and
 * returns it. Callers then call loadInfo with a LoadInfoCallBack.
 */
package api.txInfo;

import android.content.Context;
import android.view.View;

import java.lang.ref.SoftReference;

public abstract class InfoListAPI_TX {
    private static SoftReference<InfoListAPI_TX> sf;
    /**
     * Read only when no live cached instance exists, so changing it has no effect until the cached
     * one is cleared.
     */
    public static String clazz = "api.txInfo.TX_Info";

    // Creates the implementation named by clazz via reflection and keeps it in a soft reference.
    public static synchronized InfoListAPI_TX getInstance() {
        Object obj = null;
        if (sf == null || sf.get() == null) {
            try {
                obj = Class.forName(clazz).newInstance();
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            if (obj != null) {
                sf = new SoftReference<>((InfoListAPI_TX) obj);

                return (InfoListAPI_TX) obj;
            }
        }
        // Reached with a live cache or after a failed creation; in the failure case this yields
        // null, so callers must check.
        return sf != null ? sf.get() : null;
    }

    public abstract View loadInfo(Context context, String infoId, LoadInfoCallBack callBack);

    public static abstract interface LoadInfoCallBack {
        public abstract void onItemClick();

        public abstract void onContentLoaded();

        public abstract void onContentError(int code);

        public abstract void onNoContent(int code);
    }

}
