/*
 * Global static state: the app context, the master package name, a debug flag, and flags showing
 * which optional SDK string resources exist.
 */
package common;

import android.content.Context;

public class iSDK_Constance {
    public static String PROCESS_MASTER;//进入主进程的PackageName
    public static boolean IS_DEBUG = false;

    public static Context mAppContext;

    public static boolean hasSDK_GDT = false, hasSDK_BeautyCenter = false,
            hasSDK_DUADCW = false, hasSDK_smToolAd = false, hasSDK_umengUpdate = false
    ;
}
