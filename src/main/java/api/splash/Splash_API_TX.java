/*
 * Fronts a splash ad implementation named by clazz, built through reflection and cached in a soft
 * reference by getInstance. SplashTx is then called with a container, a skip TextView, ids and a
 * SplashListener.
 */
package api.splash;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.SoftReference;

public abstract class Splash_API_TX {
	
	/**
	 * The field is public and not final, so it can be reassigned before the first getInstance.
	 * Once an instance is cached, a new value is used only after the soft reference is cleared.
	 */
	public static   String clazz = "api.splash.TX_Splash"; // 具体的类路径
	private static SoftReference<Splash_API_TX> sf = null;


    public abstract void SplashTx(Context context, ViewGroup container, TextView skipView, String appId, String posId, SplashListener splashListener);

    public static synchronized Splash_API_TX getInstance() {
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
                sf = new SoftReference<Splash_API_TX>((Splash_API_TX) obj);
                return (Splash_API_TX) obj;
            }
        }

        return sf != null ? sf.get() : null;
    }


    public interface SplashListener {

        void onDismissed();

        void onPresent();

        void onClick();

        void onFailed(String code, String str);
    }



}
