package com.pd.tongxuetimer.constants;

/**
 * Description: 广告常量
 */
public class ADConstants {
    /**
     * JRTT App Id
     */
    public static final String TT_APP_ID = "YOUR_TT_APP_ID";

    /**
     * JRTT 开屏 Slot Id
     */
    public static final String TT_SPLASH_ID = "YOUR_TT_SPLASH_ID";

    /**
     * A private constructor keeps this a holder for constants only.
     */
    private ADConstants() {
    }
}
