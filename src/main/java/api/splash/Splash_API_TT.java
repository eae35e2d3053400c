/*
 * Fronts a splash ad implementation named by clazz: getInstance builds it by reflection and caches
 * it softly. LoadSplash on the result takes an app id, a code id, a deep-link flag and a
 * SplashListener.
 */
package api.splash;

import android.content.Context;
import android.view.View;

import java.lang.ref.SoftReference;

public abstract class Splash_API_TT {

	public static   String clazz = "com.dotools.toutiaolibrary.TT_Splash"; // 具体的类路径
	/**
	 * The reference is soft, so the cached object can be collected and replaced by a fresh one on
	 * a later getInstance call.
	 */
	private		   static  SoftReference<Splash_API_TT>  sf = null;

	public abstract void LoadSplash(Context context, String appId, String splashCodeId, boolean supportDeepLink, SplashListener splashListener);
	
	public static synchronized Splash_API_TT getInstance() {
		if (sf == null || sf.get() == null) {
			Object obj = null;
			try {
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
				sf =  new SoftReference<Splash_API_TT>((Splash_API_TT) obj);
				return (Splash_API_TT) obj;
			}
		}

		return sf != null ? sf.get() : null;
	}

	public interface SplashListener {

		void onError(int code, String message);

		void onTimeout();

		void onLoaged(View view);
		
		void onShow(View view, int type);

		void onClicked(View view, int type);

		void onSkip();

		void onTimeOver();


	}


}
