/*
 * Generic host screen. actionStart puts the fragment's class name into the intent, and onCreate
 * reads it back. Unless a fragment already sits in the container, it builds that class through the
 * FragmentFactory and adds it.
 */
package com.pd.tongxuetimer.biz.setting_details.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.pd.tongxuetimer.R;
import com.pd.tongxuetimer.base.BaseActivity;

/**
 * Description: 设置详情页, 承载 actionStart 传入的那个设置 fragment
 */
public class SettingDetailsAct extends BaseActivity {
    private static final String TAG = "SettingDetailsAct";
    private static final String KEY_FRAGMENT = "key_fragment";

    private String mFragmentName;

    public static void actionStart(Context context, Class<? extends Fragment> fragmentClass) {
        Intent intent = new Intent(context, SettingDetailsAct.class);
        intent.putExtra(KEY_FRAGMENT, fragmentClass.getName());
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_setting_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reversed from the usual order because initViews needs mFragmentName.
        initData();
        initViews();
    }

    @Override
    protected void initData() {
        mFragmentName = getIntent().getStringExtra(KEY_FRAGMENT);
    }

    @Override
    protected void initViews() {
        // 重建时 fragment 已由 FragmentManager 恢复
        if (getSupportFragmentManager().findFragmentById(R.id.fl_asd_container) != null) {
            return;
        }
        // The default factory builds the class by name, so the fragment needs a public no-argument
        // constructor.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), mFragmentName);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_asd_container, fragment)
                .commit();
    }
}
