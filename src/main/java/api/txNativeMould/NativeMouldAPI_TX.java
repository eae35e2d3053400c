/*
 * Defines the contract for loading a View for an id and tearing it down afterwards, with the
 * implementation resolved by reflection through getInstance. A caller invokes loadNativeMould,
 * receives the View and later events via LoadNativeMouldCallBack, and calls nativeMouldViewDestroy
 * when finished.
 */
package api.txNativeMould;

import android.content.Context;
import android.view.View;

import java.lang.ref.SoftReference;

public abstract class NativeMouldAPI_TX {
    private static SoftReference<NativeMouldAPI_TX> sf;
    public static String clazz = "api.txNativeMould.TX_NativeMould";

    // Creates the implementation named by clazz via reflection and keeps it in a soft reference.
    public static synchronized NativeMouldAPI_TX getInstance() {
        Object obj = null;
        // Runs only when nothing is cached; if reflective creation fails, the exception is
        // printed, sf stays null or cleared, the method returns null, and the next call tries
        // again.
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
                sf = new SoftReference<>((NativeMouldAPI_TX) obj);

                return (NativeMouldAPI_TX) obj;
            }
        }
        return sf != null ? sf.get() : null;
    }


    public abstract void loadNativeMould(Context context, int count, String id, LoadNativeMouldCallBack callBack);

    public abstract void nativeMouldViewDestroy();

    public static abstract interface LoadNativeMouldCallBack {
        public abstract void onClicked();

        public abstract void onClosed();

        public abstract void onExposure();

        public abstract void onNo(int code, String message);

        /**
         * The only callback in this interface that hands over a View.
         */
        public abstract void onLoaded(View view);

        public abstract void onRenderSuccess();

        public abstract void onRenderFail();

        public abstract void onLeftApplication();

        public abstract void onOpenOverlay();

        public abstract void onCloseOverlay();
    }

}
