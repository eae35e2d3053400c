package com.vallelia.news.splashlibrary.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开屏接口返回 (Gson)
 */
public class BeanResponse {
    /** 200 成功; 4022044 新用户关闭开屏 **/
    private int statusCode;
    private String errorMsg;
    /**
     * Gson uses the no-arg constructor, so a missing "data" keeps this empty list. An explicit
     * JSON null replaces it with null.
     */
    private List<DataBean> data = new ArrayList<>();

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一个开屏位
     */
    public static class DataBean {
        /**
         * This is false when the field is absent.
         */
        private boolean adIsOpen;
        /** FIRST_GDT, GDT, TOUTIAO, BAIDU, THREE_PARTY_SEQUENCE; 其他为自营广告 **/
        private String adSupportType;
        private String adVid;
        /** "sequence": SDK 顺序列表, "self": 自营广告 (mtImage, mtUrl, mtType, mtName, mtPackageName, mtIcon) **/
        private Map<String, Object> extendDataMap = new HashMap<>();
        /** 自营广告 (mtImage, mtUrl, mtType, mtName, mtPackageName, mtIcon) **/
        private HashMap<String, String> oldSelfDataMap = new HashMap<>();

        public boolean isAdIsOpen() {
            return adIsOpen;
        }

        public String getAdSupportType() {
            return adSupportType;
        }

        public String getAdVid() {
            return adVid;
        }

        public Map<String, Object> getExtendDataMap() {
            return extendDataMap;
        }

        public HashMap<String, String> getOldSelfDataMap() {
            return oldSelfDataMap;
        }
    }
}
