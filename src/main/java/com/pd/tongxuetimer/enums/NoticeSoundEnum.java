package com.pd.tongxuetimer.enums;

/**
 * Description: 结束提示音
 */
public enum NoticeSoundEnum {
    NOTICE_SOUND_DEFAULT("滴滴", "file:///android_asset/notice/默认.mp3"),
    NOTICE_SOUND_HARP("竖琴", "file:///android_asset/notice/竖琴.mp3"),
    NOTICE_SOUND_ALARM("警报", "file:///android_asset/notice/警报.mp3"),
    NOTICE_SOUND_LADDER("阶梯", "file:///android_asset/notice/阶梯.mp3"),
    NOTICE_SOUND_FLY("飞跃", "file:///android_asset/notice/飞跃.mp3");


    private String name;
    private String mediaUrl;

    NoticeSoundEnum(String name, String mediaUrl) {
        this.name = name;
        this.mediaUrl = mediaUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * Asset URL. getName returns the label, not Enum.name(), and the label differs from the file,
     * e.g. 滴滴 plays 默认.mp3.
     */
    public String getMediaUrl() {
        return mediaUrl;
    }
}
