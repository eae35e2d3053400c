/*
 * Loads a notification implementation by reflection from the class named in clazz, casts it to
 * this abstract type and caches it in a soft reference. Callers then use the abstract methods on
 * what getInstance returns, which may be null.
 */
package api.notifitbx;

import android.content.Context;

import java.lang.ref.SoftReference;

public abstract class Router_Notifitbx {
	public static   String clazz="com.dt.idobox.api.Notifi_API"; // 具体的类路径
	
	private	   static  SoftReference<Router_Notifitbx>  sf = null;  //单例
	
	
	
	
	
	
	public abstract void boxVCode(int code);
	
	
	/**
	 * 设置确定服务器为测试还是正式 true 测试 ； false 正式
	 * @param isTest
	 */
	public abstract void isTestServer(boolean isTest);
	
	public abstract void initPlatform(Context context);
	
	public abstract void showINotification(Context context);

	public abstract void isGPVersion( boolean gpVersion);

	public abstract void isHaveWeekDayNotifi(boolean isHave);

	public abstract void isHaveNotification(boolean isHave);
	
	public abstract void wakeNotification(Context context);


	public static synchronized Router_Notifitbx getInstance() {
		if (sf == null || sf.get() == null) {
			Object obj = null;
			try {
				// Any Exception from loading the class or from its no-argument constructor is
				// printed and leaves obj null. The cast below sits outside the try, so a failed
				// cast reaches the caller.
				obj = 	Class.forName(clazz).newInstance();
			} catch (Exception e) {

				e.printStackTrace();
			}

			if (obj != null) {
				sf =  new SoftReference<Router_Notifitbx>((Router_Notifitbx) obj);
				return (Router_Notifitbx) obj;
			}
		}

		return sf != null ? sf.get() : null;
	}

}
