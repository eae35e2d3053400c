/*
 * Gives shared access to two named SharedPreferences files through blankj SPUtils. It also holds
 * the key names and default values used to read and write settings. The manager is a lazily
 * created singleton with no state of its own, and each getter asks SPUtils for the instance
 * matching its file name.
 */
package com.pd.tongxuetimer.utils;

import com.blankj.utilcode.util.SPUtils;

public class SPManager {

    private static final String TAG = "SPManager";


    public static class Constants {
        public static final String SP_SETTINGS = "sp_settings";
        public static final String SP_FIRST_LAUNCH = "sp_first_launch";

        public static final String KEY_TIME_PERIOD = "key_time_period";
        public static final String KEY_BLINK_AT_THE_END = "key_blink_at_the_end";
        public static final String KEY_WHITE_NOISE = "key_white_noise";
        public static final String KEY_NOTICE_VOICE = "key_notice_voice";
        /**
         * The constant name and the stored key string differ. Changing the string would orphan any
         * values already saved under the old key.
         */
        public static final String KEY_NOTICE_DURATION = "key_notice_length";
        public static final String KEY_SCREEN_ALWAYS_ON = "key_screen_always_on";
        public static final String KEY_CLOCK_COLOR = "key_clock_color";
        public static final String KEY_FIRST_LAUNCH = "key_first_launch";
        public static final String KEY_AGREED = "key_agreed";


        /**
         * Defaults for the string settings are display texts rather than numbers, for example
         * "60分钟" and "10秒".
         */
        public static final String DEFAULT_TIME_PERIOD = "60分钟";
        public static final boolean DEFAULT_BLINK_AT_THE_END = true;
        public static final boolean DEFAULT_SCREEN_ALWAYS_ON = true;
        public static final String DEFAULT_NOTICE_VOICE = "滴滴";
        public static final String DEFAULT_NOTICE_DURATION = "10秒";
        public static final String DEFAULT_WHITE_NOSE = "关闭";
        public static final String DEFAULT_CLOCK_COLOR = "红色";
    }


    /**
     * volatile lets the double-checked locking in getInstance see a fully built instance. The
     * inner null check stops two threads that both passed the outer check from each creating one.
     */
    private static volatile SPManager INSTANCE;

    public static SPManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SPManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SPManager();
                }
            }
        }
        return INSTANCE;
    }

    private SPManager() {

    }

    public SPUtils getSettingsSP() {
        return SPUtils.getInstance(Constants.SP_SETTINGS);
    }

    public SPUtils getFirstLaunchSP() {
        return SPUtils.getInstance(Constants.SP_FIRST_LAUNCH);
    }
}
