/*
 * Fixed choices for how long the end notice lasts; each constant pairs its display label with the
 * same length in seconds.
 */
package com.pd.tongxuetimer.enums;

/**
 * Description: 结束提示时长, 单位秒
 */
public enum NoticeDurationEnum {
    NOTICE_DURATION_10("10秒", 10),
    NOTICE_DURATION_15("15秒", 15),
    NOTICE_DURATION_30("30秒", 30);


    private String desc;
    private int duration;

    NoticeDurationEnum(String desc, int duration) {
        this.desc = desc;
        this.duration = duration;
    }

    public String getDesc() {
        return desc;
    }

    public int getDuration() {
        return duration;
    }
}
