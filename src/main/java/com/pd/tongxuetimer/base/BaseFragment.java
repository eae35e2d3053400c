package com.pd.tongxuetimer.base;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Description: 所有 fragment 的基类, 子类在 onCreateView 中填充 mRoot 并调用 initViews 和 initData
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Root view assigned by the subclass in onCreateView. It is null before that.
     */
    protected View mRoot;

    public abstract void initViews(View view);

    protected abstract void initData();
}
