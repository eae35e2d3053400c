/*
 * Gives access to a VIP payment implementation named by clazz: getInstance builds it by
 * reflection, caches it in a soft reference and returns it, or returns null if it cannot be built.
 */
package api.pay;

import android.content.Context;

import java.lang.ref.SoftReference;

public abstract class VIP_API_PAY {
	public static   String clazz="com.dotools.paylibrary.vip.ApiPayVip"; // 具体的类路径
	
	private	   static  SoftReference<VIP_API_PAY>  sf = null;  //单例
	
	
	public abstract void init(Context context, String appKey18, String appKey2, String pid);

	public abstract void startVIPActivity(Context ctx);
	
	public abstract String getVipTime(Context context);
	
	public abstract  boolean isVip(Context loadContext);

	
	public static synchronized VIP_API_PAY getInstance() {
		// The object is rebuilt once the garbage collector has cleared the soft reference, so a
		// changed clazz takes effect only then. Exceptions other than the four caught below reach
		// the caller.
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
				sf =  new SoftReference<VIP_API_PAY>((VIP_API_PAY) obj);
				return (VIP_API_PAY) obj;
			}
		}

		return sf != null ? sf.get() : null;
	}


	
	
}
