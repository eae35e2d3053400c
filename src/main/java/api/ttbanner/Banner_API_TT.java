/*
 * Fronts a banner ad implementation named by clazz: getInstance loads it by reflection and caches
 * it softly. The banner load, bindDislike and expressDestroy calls all go to that one object, so
 * an instance that was collected and rebuilt does not keep the earlier one's state.
 */
package api.ttbanner;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.SoftReference;

public abstract class Banner_API_TT {

	public static   String clazz = "com.dotools.toutiaolibrary.TT_Banner"; // 具体的类路径
	private static SoftReference<Banner_API_TT> sf = null;
	
	public abstract void loadTTBanner(Context act, String appid, String codeId, int expressViewWidth, int expressViewHeight,
									  boolean supportDeepLink, ViewGroup bannerContainer, int refreshTime,
									  TTBannerListener mTTAdListener);

	public abstract void bindDislike(FragmentActivity act, ViewGroup bannerView);

	public abstract void expressDestroy();
	
	public static synchronized Banner_API_TT getInstance() {
		// A cleared soft reference is treated like no instance, so reloading happens here.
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
				sf =  new SoftReference<Banner_API_TT>((Banner_API_TT) obj);
				return (Banner_API_TT) obj;
			}
		}

		// The result may be null when loading failed, so callers must check it before calling
		// loadTTBanner.
		return sf != null ? sf.get() : null;
	}


	public interface TTBannerListener {

		void onLoad(int adSum);

		void onObShow(int type);

		void onObClicked(int type);

		void onError(int code, String message);

		void onRenderFail(String msg, int code);

		void onRenderSuccess();
	}


}
