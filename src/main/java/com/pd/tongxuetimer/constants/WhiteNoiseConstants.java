/*
 * Lists the bundled sound files as asset URLs, plus two display strings.
 */
package com.pd.tongxuetimer.constants;

/**
 * Description: 音效常量
 */
public class WhiteNoiseConstants {
    public static final String INDEX_0_RAIN = "file:///android_asset/white_noise/01_雨声.mp3";
    public static final String INDEX_1_SEA = "file:///android_asset/white_noise/02_海浪.mp3";
    public static final String INDEX_2_NIGHT = "file:///android_asset/white_noise/03_夜虫.mp3";
    public static final String INDEX_3_FIRE = "file:///android_asset/white_noise/04_篝火.mp3";
    public static final String INDEX_4_THUNDER = "file:///android_asset/white_noise/05_雷声.mp3";
    /**
     * This entry is an .ogg file, unlike the five mp3 entries above, so any code that parses these
     * paths must not assume one extension.
     */
    public static final String INDEX_5_NOISE = "file:///android_asset/white_noise/06_白噪音.ogg";

    public static final String WHITE_NOISE = "白噪音";

    public static final String WHITE_NOISE_OFF = "";

    private WhiteNoiseConstants() {
    }
}
