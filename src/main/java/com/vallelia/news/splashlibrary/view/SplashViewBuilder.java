/*
 * Collects the settings that SplashView reads when creat passes the builder to its constructor.
 * Only the parent group, the full-show flag, the callback and the two TT ids have setters. The
 * icon flag and the TX and BD ids are final, so their getters always return false or empty
 * strings.
 */
package com.vallelia.news.splashlibrary.view;

import android.content.Context;
import android.view.ViewGroup;

import com.vallelia.news.splashlibrary.callback.SplashCallBack;

/**
 * 开屏View构建器
 */
public class SplashViewBuilder {
    private final Context mContext;
    /**
     * This stays null until setViewGroup is called; the builder does not check it.
     */
    private ViewGroup mViewGroup;
    private final boolean mIsShowIcon = false;
    private boolean mIsFullShow;
    private SplashCallBack mCallBack;
    private final String mTxNativePosID = "";
    /**
     * Defaults to empty rather than null, so a reader that skips the setter still gets a non-null
     * id.
     */
    private String mTtAppId = "";
    private String mTtNativePosID = "";
    private final String mBdAppId = "";
    private final String mBdNativePosID = "";

    public SplashViewBuilder(Context context) {
        mContext = context;
    }

    /** 开屏View的父容器 **/
    public SplashViewBuilder setViewGroup(ViewGroup viewGroup) {
        mViewGroup = viewGroup;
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

    public SplashViewBuilder setTtAppId(String ttAppId) {
        mTtAppId = ttAppId;
        return this;
    }

    public SplashViewBuilder setTtNativePosID(String ttNativePosID) {
        mTtNativePosID = ttNativePosID;
        return this;
    }

    /**
     * Each call builds a new SplashView from the current settings, and the builder keeps no
     * reference to it.
     */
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
