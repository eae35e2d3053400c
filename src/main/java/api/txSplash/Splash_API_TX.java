/*
 * Defines a splash contract that receives a container, a TextView passed as skipView and a
 * position id, with the implementation created by reflection in getInstance and cached softly.
 * SplashTx starts the request, and SplashListener reports load, presentation, click, dismissal and
 * failure.
 */
package api.txSplash;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.SoftReference;

public abstract class Splash_API_TX {
    private static SoftReference<Splash_API_TX> sf;
    public static String clazz = "api.txSplash.TX_Splash";

    // Creates the implementation named by clazz via reflection and keeps it in a soft reference.
    public static synchronized Splash_API_TX getInstance() {
        Object obj = null;
        // Only entered without a live cached instance; if creation fails, the method ends up
        // returning null and the next call retries.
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
                sf = new SoftReference<>((Splash_API_TX) obj);

                return (Splash_API_TX) obj;
            }
        }

        return sf != null ? sf.get() : null;
    }

    /**
     * Unlike Splash_API_BD.LoadSplash, no appId is passed here, only posId.
     */
    public abstract void SplashTx(Context context, ViewGroup container, TextView skipView, String posId, SplashListener listener);

    public static abstract interface SplashListener {
        public abstract void onLoaded();

        public abstract void onPresent();

        public abstract void onDismissed();

        public abstract void onClick();

        /**
         * Failure codes arrive as a String, not as an int as in the Splash_API_TT and
         * Reward_API_TX listeners.
         */
        public abstract void onFailed(String code, String message);
    }

}
