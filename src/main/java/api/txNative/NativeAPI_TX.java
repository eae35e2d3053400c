/*
 * Defines the contract for loading a batch of native entries and picks its implementation at run
 * time. getInstance builds the class named by clazz by reflection, and callers then invoke
 * loadNative on the result. Outcomes arrive through LoadNativeCallBack, with successes delivered
 * as a list of API_TX_NativeBean.
 */
package api.txNative;

import android.content.Context;

import api.bean.API_TX_NativeBean;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public abstract class NativeAPI_TX {
    /**
     * A soft reference may be cleared under memory pressure; the next getInstance call then
     * creates a fresh instance, so nothing held by the old one survives.
     */
    private static SoftReference<NativeAPI_TX> sf;
    /**
     * Public and not final, so it can be reassigned, but a new name only applies once no cached
     * instance is reachable.
     */
    public static String clazz = "api.txNative.TX_Native";

    // Creates the implementation named by clazz via reflection and keeps it in a soft reference.
    public static synchronized NativeAPI_TX getInstance() {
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
                sf = new SoftReference<>((NativeAPI_TX) obj);

                return (NativeAPI_TX) obj;
            }
        }
        return sf != null ? sf.get() : null;
    }


    public abstract void loadNative(Context context, int count, String appId, String posId, LoadNativeCallBack callBack);

    public static abstract interface LoadNativeCallBack {
        public abstract void onNoNative();

        public abstract void onNativeSuccessed(ArrayList<API_TX_NativeBean> beans);

        public abstract void onNativeError(String code, String message);

        public abstract void onNativeStatusChanged(API_TX_NativeBean bean);

    }

}
