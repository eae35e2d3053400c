/*
 * Pairs each bundled sound's asset URL with the name shown for it. Its getters expose the pair,
 * and declaration order gives the ordinal sequence 0 to 5.
 */
package com.pd.tongxuetimer.enums;

import com.pd.tongxuetimer.constants.WhiteNoiseConstants;

/**
 * Description: 音效
 */
public enum WhiteNoiseEnum {
    WHITE_NOISE_0_RAIN(WhiteNoiseConstants.INDEX_0_RAIN, "雨声"),
    WHITE_NOISE_1_SEA(WhiteNoiseConstants.INDEX_1_SEA, "海浪"),
    WHITE_NOISE_2_NIGHT(WhiteNoiseConstants.INDEX_2_NIGHT, "夜虫"),
    WHITE_NOISE_3_FIRE(WhiteNoiseConstants.INDEX_3_FIRE, "篝火"),
    WHITE_NOISE_4_THUNDER(WhiteNoiseConstants.INDEX_4_THUNDER, "雷声"),
    /**
     * Its name reuses WhiteNoiseConstants.WHITE_NOISE instead of a literal, so changing that
     * constant also changes this label.
     */
    WHITE_NOISE_5_NOISE(WhiteNoiseConstants.INDEX_5_NOISE, WhiteNoiseConstants.WHITE_NOISE);


    private String mediaUrl;
    private String name;

    WhiteNoiseEnum(String mediaUrl, String name) {
        this.mediaUrl = mediaUrl;
        this.name = name;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns a debug form that includes both fields; use getName() to get the display text.
     */
    @Override
    public String toString() {
        return "WhiteNoiseEnum{" +
                "mediaUrl='" + mediaUrl + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
