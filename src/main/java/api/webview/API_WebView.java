/*
 * Defines calls for starting web view activities for a URL, with or without a title, and for
 * initX5Core, with the implementation resolved by reflection through getInstance and softly
 * cached.
 */
package api.webview;

import android.content.Context;

import java.lang.ref.SoftReference;

public abstract class API_WebView {
    private static SoftReference<API_WebView> sf;
    public static String clazz = "api.global.WebViewAPI";

    // Creates the implementation named by clazz via reflection and keeps it in a soft reference.
    public static synchronized API_WebView getInstance() {
        Object obj = null;
        // Entered when nothing is cached; a caught failure is printed and leads to a null result,
        // and the next call tries again.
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
                sf = new SoftReference<>((API_WebView) obj);

                return (API_WebView) obj;
            }
        }

        return sf != null ? sf.get() : null;
    }


    /**
     * Overloaded by a three-argument form that also takes a title; startWebViewActivityTwo takes
     * the same arguments as this one.
     */
    public abstract void startWebViewActivity(Context context, String url);

    public abstract void startWebViewActivityTwo(Context context, String url);

    public abstract void startWebViewActivity(Context context, String url, String title);


    public abstract void initX5Core(Context context);
}
