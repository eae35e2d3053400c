/*
 * Holds the app's shared keys and values as static fields in one class, with nested classes for
 * intent extras, service keys and SharedPreferences keys. None of the fields are final, so an
 * assignment anywhere changes the value for every reader.
 */
package com.pd.tongxuetimer.constants;

public class Constant {
    /**
     * Holds the same value as GlobalConstants.TIMER_SERVICE_ID; the two are separate fields and do
     * not stay in step if one changes.
     */
    public static int TIMER_SERVICE_ID = 627;
    /**
     * The two timer modes must keep distinct values so a receiver can tell counting up from
     * counting down.
     */
    public static int TIMER_COUNT_UP = 1;
    public static int TIMER_COUNT_DOWN = 2;

    /**
     * intent传递的key
     */
    public static class IntentKeys {
        public static String TITLE = "title";
        public static String COLOR_POSITION = "color_position";
        public static String BUNDLE = "Bundle";
        public static String RECORD_ID = "record_id";
        public static String RECORD_NAME = "record_name";
        /**
         * Not interchangeable with ServiceKeys.TIMER_COUNT: one is "timer_count" and the other
         * "timer.count", so a value put under one key is not found under the other.
         */
        public static String TIMER_COUNT = "timer_count";
        public static String WEB_URL = "web_url";
        public static String WEB_URL_TYPE = "web_url_type";
        public static String WEB_CONTENT = "web_content";
    }

    /**
     * Service相关的key
     */
    public static class ServiceKeys {
        public static String MUSIC_PLAY = "music_play";
        public static String TIMER_COUNT = "timer.count";
    }

    /**
     * SharedPreferences保存的key
     */
    public static class SharedPreferencesKey {
        /**
         * These strings are the keys under which values are saved on the device; renaming a string
         * makes previously saved values unreachable.
         */
        public static String sp_first_launch = "sp_first_launch";
        public static String sp_last_version_value = "sp_last_version_value";
        public static String sp_last_launch_date = "sp_last_launch_date";
        /**
         * The stored key string is "sp_rate_capture", not the field's name, and reads must use the
         * same string.
         */
        public static String sp_rate_app = "sp_rate_capture";
        public static String sp_open_music = "sp_open_music";
        public static String sp_open_notice_wav = "sp_open_notice_wav";
        public static String sp_music_check_position = "sp_music_check_position";
        public static String sp_notice_check_position = "sp_notice_check_position";
        public static String sp_music_check_position2 = "sp_music_check_position2";
    }

    /**
     * 默认倒计时时间
     */
    public static int DEFAULT_COUNT_DOWN_TIME = 1800;

    /**
     * 设置界面建议
     */
    public static String SETTING_SUGGEST = "";
    /**
     * 关于我们
     */
    public static String ABOUT_US = "https://support.qq.com/products/174851/team/";

    /**
     * 用户协议
     */
    public static String AGREEMENT_SERVICE = "https://www.kancloud.cn/example-user/user_agreement/1711703";

    /**
     * 隐私协议
     */
    public static String AGREEMENT_PRIVATE = "https://www.kancloud.cn/example-user/user_agreement/1711704";

}
