/*
 * Defines a splash contract that takes a caller-supplied ViewGroup along with app and position
 * ids, resolved at run time from the class named by clazz. getInstance creates and softly caches
 * the implementation. LoadSplash starts the request, and SplashListener receives failure,
 * presentation, click and dismissal callbacks.
 */
package api.txSplash;

import android.content.Context;
import android.view.ViewGroup;

import java.lang.ref.SoftReference;

public abstract class Splash_API_BD {
    private static SoftReference<Splash_API_BD> sf;
    /**
     * The named class sits in a different package from this contract. It must be on the classpath,
     * or getInstance prints the ClassNotFoundException and returns null.
     */
    public static String clazz = "api.bdAPI.BD_Splash";

    // Creates the implementation named by clazz via reflection and keeps it in a soft reference.
    public static synchronized Splash_API_BD getInstance() {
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
                sf = new SoftReference<>((Splash_API_BD) obj);

                return (Splash_API_BD) obj;
            }
        }
        return sf != null ? sf.get() : null;
    }

    public abstract void LoadSplash(Context context, ViewGroup container, String appId, String posId, SplashListener listener);

    public static abstract interface SplashListener {
        public abstract void onFailed(String message);

        public abstract void onPresent();

        public abstract void onLpClosed();

        public abstract void onDismissed();

        public abstract void onClick();
    }

}
