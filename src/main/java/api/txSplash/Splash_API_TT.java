/*
 * Defines a splash contract resolved at run time through getInstance, which builds the class named
 * by clazz by reflection and caches it softly. LoadSplash starts the request. The listener
 * receives the loaded View, reports clicks and shows with a View plus an int type, and has
 * separate skip, timeout and time-over endings.
 */
package api.txSplash;

import android.content.Context;
import android.view.View;

import java.lang.ref.SoftReference;

public abstract class Splash_API_TT {
    private static SoftReference<Splash_API_TT> sf;
    public static String clazz = "com.dotools.toutiaolibrary.TT_Splash";

    // Creates the implementation named by clazz via reflection and keeps it in a soft reference.
    public static synchronized Splash_API_TT getInstance() {
        Object obj = null;
        // A cleared or absent cache triggers a new reflective creation; any caught exception is
        // printed and null is returned.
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
                sf = new SoftReference<>((Splash_API_TT) obj);

                return (Splash_API_TT) obj;
            }
        }

        return sf != null ? sf.get() : null;
    }

    public abstract void LoadSplash(Context context, String appId, String posId, boolean flag, SplashListener listener);

    public static abstract interface SplashListener {
        public abstract void onLoaged(View mSplashView);

        public abstract void onClicked(View view, int type);

        public abstract void onShow(View view, int type);

        public abstract void onError(int code, String message);

        public abstract void onSkip();

        public abstract void onTimeout();

        public abstract void onTimeOver();
    }

}
