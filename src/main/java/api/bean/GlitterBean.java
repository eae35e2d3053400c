package api.bean;

import java.io.Serializable;

public class GlitterBean implements Serializable {
    /**
     * Kept fixed so stored serialized copies stay readable. Changing it makes them fail to load.
     */
    private static final long serialVersionUID = 1L;
    public int id;
    public String picture;
    public int indexNum;
    /**
     * 广告类型
     */
    public int glitterType;
    /**
     * 应用包名
     */
    public String packageName;
    /**
     * 版本号
     */
    public String versionCode;
    /**
     * 按钮url
     */
    public String buttonUrl;
    /**
     * 按钮名称
     */
    public String buttonName;
    /**
     * 按钮类型
     */
    public int buttonType;
    /**
     * 驻留时长
     */
    public int dwellTime;
    /**
     * 使用类型
     */
    public int useType;
    /**
     * 生效开始时间
     */
    public long startTime;
    /**
     * 生效结束时间
     */
    public long endTime;
    /**
     * 创建时间
     */
    public long createDate;

    //大图url地址
    public String widthPic;
    //超高清图片
    public String highPic;

    /**
     * Serializing a GlitterBean with this field set needs its value to be Serializable. Otherwise
     * writeObject throws NotSerializableException.
     */
    public API_TX_NativeBean nativeADDataRef;
}
