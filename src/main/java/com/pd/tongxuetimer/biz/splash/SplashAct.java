/*
 * Shows a full-screen splash ad inside a container view, then opens the main page when the ad
 * ends. onCreate first checks the launch intent. If the activity was only brought to the front of
 * a running task, it finishes at once. Otherwise it binds the container and builds the SplashView.
 * All four SplashCallBack outcomes (success, failure, skip, click) go through doNext to navToMain,
 * which starts MainPageAct and finishes this activity.
 */
package com.pd.tongxuetimer.biz.splash;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.vallelia.news.splashlibrary.callback.SplashCallBack;
import com.vallelia.news.splashlibrary.view.SplashView;
import com.vallelia.news.splashlibrary.view.SplashViewBuilder;
import com.pd.tongxuetimer.R;
import com.pd.tongxuetimer.base.BaseActivity;
import com.pd.tongxuetimer.biz.main.vp.MainPageAct;
import com.pd.tongxuetimer.constants.ADConstants;

/**
 * Description: 开屏广告
 */
public class SplashAct extends BaseActivity {
    private static final String TAG = "SplashAct";
    private FrameLayout mFlContainer;
    private boolean mCanJump = false;

    private SplashView mSplashView;

    @Override
    protected int getLayoutId() {
        return R.layout.act_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 如果冷启动过, 再次启动跳转到闪屏页, 则 finish 闪屏启动页面
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // initViews must run before initData, because the builder in initData takes mFlContainer
        // as its view group; in the reverse order it would receive null.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        mFlContainer = findViewById(R.id.fl_as_container);
    }

    @Override
    protected void initData() {
        // The builder collects the container, the ids from ADConstants and the full-screen option.
        // creat() then produces the view, and nothing is displayed until show() is called below.
        mSplashView = new SplashViewBuilder(SplashAct.this)
                .setViewGroup(mFlContainer)
                .setTtAppId(ADConstants.TT_APP_ID)
                .setTtNativePosID(ADConstants.TT_SPLASH_ID)
                .setIsFullShow(true)
                .setCallBack(new SplashCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "onSuccess: ");
                        doNext();
                    }

                    @Override
                    public void onFailed() {
                        Log.d(TAG, "onFailed: ");
                        doNext();
                    }

                    @Override
                    public void onSkip() {
                        Log.d(TAG, "onSkip: ");
                        doNext();
                    }

                    @Override
                    public void onClick() {
                        Log.d(TAG, "onClick: ");
                        doNext();
                    }
                })
                .creat();

        mSplashView.show();
    }

    /**
     * Single exit point for every ad outcome, so a change to what follows the splash only needs to
     * be made here.
     */
    private void doNext() {
        navToMain();
    }

    private void navToMain() {
        MainPageAct.actionStart(SplashAct.this);
        // Finishing removes the splash from the back stack, so pressing back on the main page does
        // not show the ad again.
        finish();
    }
}
