/*
 * Fronts a splash ad implementation named by clazz: getInstance loads and caches it, and
 * LoadSplash is called on the result with a container and an ad place id. Progress comes back
 * through SplashListener.
 */
package api.splash;

import android.content.Context;
import android.view.ViewGroup;

import java.lang.ref.SoftReference;

public abstract class Splash_API_BD {
	
	public static   String clazz = "api.bdAPI.BD_Splash"; // 具体的类路径
	/**
	 * The reference is soft, so under memory pressure the instance can be dropped and the next
	 * getInstance builds a new one.
	 */
	private static SoftReference<Splash_API_BD> sf = null;
    public abstract void LoadSplash(Context context, ViewGroup container, String skipContainerId, String adPlaceId, SplashListener splashListener);

    public static synchronized Splash_API_BD getInstance() {
        if (sf == null || sf.get() == null) {
            Object obj = null;
            try {
                obj = Class.forName(clazz).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            if (obj != null) {
                sf = new SoftReference<Splash_API_BD>((Splash_API_BD) obj);
                return (Splash_API_BD) obj;
            }
        }

        // This is null when the first load failed, or when the cached instance was collected and
        // reloading failed, so callers must check it before calling LoadSplash.
        return sf != null ? sf.get() : null;
    }

	public interface SplashListener {

		void onDismissed();

		void onClick();

		void onPresent();

		void onFailed(String reason);

		void onLpClosed();
	}



}
