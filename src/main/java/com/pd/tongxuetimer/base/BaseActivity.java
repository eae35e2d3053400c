/*
 * onCreate sets the layout from getLayoutId, so a subclass must call super.onCreate before
 * initViews or any other view lookup.
 */
package com.pd.tongxuetimer.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Description: 所有页面的基类, 设置布局, 子类在 onCreate 中调用 initViews 和 initData
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();
}
