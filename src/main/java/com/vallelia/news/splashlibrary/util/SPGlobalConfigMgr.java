/*
 * Static accessors over one private SharedPreferences file that holds two ints: the next rotation
 * index and a recorded version code. Writes use apply, so they reach memory at once and disk in
 * the background.
 */
package com.vallelia.news.splashlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 开屏全局配置: 轮播位置与首次安装的版本
 */
public class SPGlobalConfigMgr {
    private static final String SP_NAME = "splash_global_config";
    private static final String KEY_LUNBO_INDEX = "lunbo_index";
    private static final String KEY_VERSION_FLAG = "version_flag";

    private SPGlobalConfigMgr() {
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** 下一次展示的广告位置 **/
    public static int getLunBoIndex(Context context) {
        // Defaults to 0, the first slot, before anything is stored. Nothing here checks the value
        // against how many slots exist.
        return getSp(context).getInt(KEY_LUNBO_INDEX, 0);
    }

    public static void setLunBoIndex(Context context, int index) {
        // The caller chooses the index; no wrap-around or bound is applied when it is stored.
        getSp(context).edit().putInt(KEY_LUNBO_INDEX, index).apply();
    }

    /** 首次记录时的版本号, -1 表示未记录 **/
    public static int getVersionFlag(Context context) {
        // The default of -1 separates never-recorded from any real version code, including 0.
        return getSp(context).getInt(KEY_VERSION_FLAG, -1);
    }

    public static void setVersionFlag(Context context, int versionCode) {
        getSp(context).edit().putInt(KEY_VERSION_FLAG, versionCode).apply();
    }
}
