/*
 * Collects app-wide strings, URLs, a service id and vibration patterns as static members. A
 * private constructor that throws keeps the class from being instantiated.
 */
package com.pd.tongxuetimer.constants;

/**
 * Description: GlobalConstants
 */
public class GlobalConstants {
    public static int TIMER_SERVICE_ID = 627;

    /**
     * 已关闭屏幕常亮
     */
    public static final String CLOSE_SCREEN_ON = "已关闭屏幕常亮";

    /**
     * 已开启屏幕常亮
     */
    public static final String OPEN_SCREEN_ON = "已开启屏幕常亮";

    /**
     * 暂未开放, 敬请期待!
     */
    public static final String FUNCTION_BLOCKED = "暂未开放, 敬请期待!";

    /**
     * 使用本应用表示您同意用户协议以及隐私声明中相关条款
     */
    public static final String USER_AGREEMENT = "使用本应用表示您同意用户协议以及隐私声明中相关条款";

    /**
     * 用户协议网址地址
     */
    public static final String USER_AGREEMENT_URL = "http://docs.example/用户协议-94";

    /**
     * 隐私声明网址地位
     */
    public static final String PRIVACY_STATEMENT_URL = "http://docs.example/隐私声明-120";

    /**
     * 关于我们
     */
    public static final String ABOUT_US_URL = "https://www.kancloud.cn/example-user/about-timer/2031328";

    /**
     * 反馈采用 腾讯反馈
     */
    public static final String FEEDBACK_URL = "https://support.qq.com/products/288719";

    /**
     * 默认振动模式
     */
    public static final long[] DEFAULT_VIBRATE_PATTERN = {0, 1000, 500, 1000, 500};


    /**
     * A two-entry pattern, shorter than the five-entry default above.
     */
    public static final long[] DRAG_VIBRATE_PATTERN = {0, 1};

    private static final String TAG = "GlobalConstants";

    // forbidden init this class
    private GlobalConstants() {
        // Throwing, rather than only keeping the constructor private, also stops instantiation
        // through reflection.
        throw new AssertionError("Do Not instantiate me!");
    }
}
