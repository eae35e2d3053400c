/*
 * Defines a splash contract with separate load and exit calls, its implementation created by
 * reflection in getInstance and held in a soft reference. SplashOPPO starts the request and
 * reports to SplashListener, while SplashOPPOExit takes only a Context.
 */
package api.txSplash;

import android.content.Context;

import java.lang.ref.SoftReference;

public abstract class Splash_API_OPPO {
    private static SoftReference<Splash_API_OPPO> sf;
    public static String clazz = "com.isdk.oppo.splash.oppoSplash";

    // Creates the implementation named by clazz via reflection and keeps it in a soft reference.
    public static synchronized Splash_API_OPPO getInstance() {
        Object obj = null;
        // Only entered without a live cached instance; a failed creation yields null, and each
        // later call retries.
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
                sf = new SoftReference<>((Splash_API_OPPO) obj);

                return (Splash_API_OPPO) obj;
            }
        }
        return sf != null ? sf.get() : null;
    }

    public abstract void SplashOPPOExit(Context context);

    /**
     * The listener comes before appId and posId here, unlike the other splash contracts in this
     * package, so check the argument order when switching between them.
     */
    public abstract void SplashOPPO(Context context, SplashListener listener, String appId, String posId);

    public static abstract interface SplashListener {
        public abstract void onFailed(String message);

        public abstract void onShow();

        public abstract void onClick();

        public abstract void onDismissed();
    }

}
