package com.vallelia.news.splashlibrary.util;

/**
 * 开屏库常量
 */
public class Constant {
    /** 调试模式: 打印网络日志, 并作为穿山甲的 supportDeepLink 参数 **/
    public static final boolean DEBUG = false;

    /**
     * Constants only; not instantiated.
     */
    private Constant() {
    }
}
