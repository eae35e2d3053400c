package com.vallelia.news.splashlibrary.view;

import android.content.Context;
import android.view.ViewGroup;

import com.vallelia.news.splashlibrary.callback.SplashCallBack;

/**
 * 开屏View构建器
 */
public class SplashViewBuilder {
    private final Context mContext;
    private ViewGroup mViewGroup;
    private boolean mIsShowIcon;
    private boolean mIsFullShow;
    private SplashCallBack mCallBack;
    private String mTxNativePosID = "";
    private String mTtAppId = "";
    private String mTtNativePosID = "";
    private String mBdAppId = "";
    private String mBdNativePosID = "";

    public SplashViewBuilder(Context context) {
        mContext = context;
    }

    /** 开屏View的父容器 **/
    public SplashViewBuilder setViewGroup(ViewGroup viewGroup) {
        mViewGroup = viewGroup;
        return this;
    }

    /** 加载时显示公司Image, 否则显示AppName **/
    public SplashViewBuilder setIsShowIcon(boolean isShowIcon) {
        mIsShowIcon = isShowIcon;
        return this;
    }

    /** 广告展示时隐藏下方Layout **/
    public SplashViewBuilder setIsFullShow(boolean isFullShow) {
        mIsFullShow = isFullShow;
        return this;
    }

    public SplashViewBuilder setCallBack(SplashCallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    public SplashViewBuilder setTxNativePosID(String txNativePosID) {
        mTxNativePosID = txNativePosID;
        return this;
    }

    public SplashViewBuilder setTtAppId(String ttAppId) {
        mTtAppId = ttAppId;
        return this;
    }

    public SplashViewBuilder setTtNativePosID(String ttNativePosID) {
        mTtNativePosID = ttNativePosID;
        return this;
    }

    public SplashViewBuilder setBdAppId(String bdAppId) {
        mBdAppId = bdAppId;
        return this;
    }

    public SplashViewBuilder setBdNativePosID(String bdNativePosID) {
        mBdNativePosID = bdNativePosID;
        return this;
    }

    public SplashView creat() {
        return new SplashView(this);
    }

    public Context getContext() {
        return mContext;
    }

    public ViewGroup getViewGroup() {
        return mViewGroup;
    }

    public boolean isShowIcon() {
        return mIsShowIcon;
    }

    public boolean isFullShow() {
        return mIsFullShow;
    }

    public SplashCallBack getCallBack() {
        return mCallBack;
    }

    public String getTxNativePosID() {
        return mTxNativePosID;
    }

    public String getTtAppId() {
        return mTtAppId;
    }

    public String getTtNativePosID() {
        return mTtNativePosID;
    }

    public String getBdAppId() {
        return mBdAppId;
    }

    public String getBdNativePosID() {
        return mBdNativePosID;
    }
}
