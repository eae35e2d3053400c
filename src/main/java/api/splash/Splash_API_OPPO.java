/*
 * Fronts a splash ad implementation named by clazz, loaded by reflection and cached in a soft
 * reference. Callers pass an app id, a position id and a SplashListener to SplashOPPO;
 * SplashOPPOExit goes to the same cached object.
 */
package api.splash;

import android.content.Context;

import java.lang.ref.SoftReference;

public abstract class Splash_API_OPPO {
	
	public static   String clazz = "com.isdk.oppo.splash.oppoSplash"; // 具体的类路径
	private static SoftReference<Splash_API_OPPO> sf = null;

    public abstract void SplashOPPO(Context context, SplashListener splashListener, String appId, String splashPosId);
	public abstract void SplashOPPOExit(Context context);

    public static synchronized Splash_API_OPPO getInstance() {
        if (sf == null || sf.get() == null) {
            Object obj = null;
            try {
                // Class.newInstance needs an accessible no-argument constructor. The four caught
                // failures are printed and leave obj null.
                obj = 	Class.forName(clazz).newInstance();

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
                // The cast throws ClassCastException if the loaded class does not extend this
                // type.
                sf =  new SoftReference<Splash_API_OPPO>((Splash_API_OPPO) obj);
                return (Splash_API_OPPO) obj;
            }
        }

        return sf != null ? sf.get() : null;
    }
	
	
	
	
	public interface SplashListener {
		
		void onFailed(String msg);
		
		void onDismissed();
		
		void onShow();
		
		void onClick();
		

	}


}
