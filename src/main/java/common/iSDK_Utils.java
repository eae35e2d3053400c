/*
 * Fills iSDK_Constance once per process, storing the context and master package name and setting
 * each SDK flag by whether a non-empty string resource of that name exists in that package.
 */
package common;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

public class iSDK_Utils {
    private static boolean sInitData = false;

    public static void init(Resources resources, Context context, String process_master) {
        // Later calls return at once, so the first caller's context and package stay in effect.
        if (sInitData)
            return;
        sInitData = true;
        iSDK_Constance.mAppContext = context;
        iSDK_Constance.PROCESS_MASTER = process_master;
        iSDK_Constance.hasSDK_GDT = getStringIdentifier(resources, process_master, "iSDK_GDT");
        iSDK_Constance.hasSDK_BeautyCenter = getStringIdentifier(resources, process_master, "iSDK_BeautyCenter");
        iSDK_Constance.hasSDK_DUADCW = getStringIdentifier(resources, process_master, "iSDK_DUADCW");
        iSDK_Constance.hasSDK_smToolAd = getStringIdentifier(resources, process_master, "iSDK_smToolAd");
        iSDK_Constance.hasSDK_umengUpdate = getStringIdentifier(resources, process_master, "iSDK_umengUpdate");

    }

    public static boolean getStringIdentifier(Resources resources, String packageSting, String str) {
        boolean flag = false;
        try {
            // When the name is missing, getIdentifier returns 0 and getString throws, so the catch
            // turns a missing resource into false.
            String temp = resources.getString(resources.getIdentifier(str, "string", packageSting));
            flag = !TextUtils.isEmpty(temp);
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

}
