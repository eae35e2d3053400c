/*
 * Fronts an interaction ad implementation named by clazz, which getInstance loads and softly
 * caches. LoadTTInteraction takes an Activity, ids, a width, a height and a TTInteractionListener,
 * and onDestroy is a separate call on the same cached object.
 */
package api.ttInteraction;

import android.app.Activity;

import java.lang.ref.SoftReference;

public abstract class Interaction_API_TT {

	public static   String clazz = "com.dotools.toutiaolibrary.TT_ExpressInteraction"; // 具体的类路径
	private static SoftReference<Interaction_API_TT> sf = null;

	public abstract void LoadTTInteraction(Activity act, String appId, String codeId, int nativeADWidth, int nativeADHeight,
										   TTInteractionListener listener);
	
	public abstract void onDestroy();


	/**
	 * The method is synchronized, so concurrent first calls cannot build two instances. Callers
	 * that may receive null must check it before calling LoadTTInteraction.
	 */
	public static synchronized Interaction_API_TT getInstance() {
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
				sf = new SoftReference<Interaction_API_TT>((Interaction_API_TT) obj);
				return (Interaction_API_TT) obj;
			}
		}

		return sf != null ? sf.get() : null;
	}


	public interface TTInteractionListener {

		void onLoad();

		void onObShow(int type);

		void onObClicked(int type);

		void onError(int code, String message);

		void onRenderFail(String msg, int code);

		void onRenderSuccess();
	}


}
