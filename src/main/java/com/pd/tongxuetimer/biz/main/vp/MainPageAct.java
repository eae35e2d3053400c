/*
 * Main screen with three bottom tabs. The timer and white-noise fragments share one container and
 * are added once in initData. After that they are only shown or hidden, so their state survives
 * tab switches. The statistics tab instead reveals a separate view whose three period fragments
 * are added on its first visit. Tab clicks go through onClick to selectPage or selectStatistics,
 * and findOrAdd picks up fragments restored after recreation by their tag.
 */
package com.pd.tongxuetimer.biz.main.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ColorUtils;
import com.pd.tongxuetimer.R;
import com.pd.tongxuetimer.base.BaseActivity;
import com.pd.tongxuetimer.biz.main_statistics.vp.StatisticsDetailFragment;
import com.pd.tongxuetimer.biz.main_timer.MainTimerFrag;
import com.pd.tongxuetimer.biz.main_white_noise.MainWhiteNoiseFrag;
import com.pd.tongxuetimer.biz.setting.vp.SettingAct;
import com.pd.tongxuetimer.event.RefreshStatisticEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 主页, 底部切换 计时 / 白噪音 / 统计.
 * 页面只显示和隐藏, 计时页和它绑定的计时服务一直存在.
 */
public class MainPageAct extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MainPageAct";
    /**
     * Index of the statistics tab in mTabs; pages 0 and 1 are the timer and white-noise fragments.
     */
    private static final int PAGE_STATISTICS = 2;
    /**
     * Order matches mStatisticsTabs and mStatisticsFrags, and each value also forms part of the
     * fragment tag.
     */
    private static final int[] STATISTICS_TYPES = {StatisticsDetailFragment.TYPE_WEEK,
            StatisticsDetailFragment.TYPE_MONTH, StatisticsDetailFragment.TYPE_ALL};

    private MainTimerFrag mTimerFrag;
    private MainWhiteNoiseFrag mWhiteNoiseFrag;
    /**
     * Stays null until showStatistics first runs; selectStatistics indexes it, so it must not run
     * before then.
     */
    private Fragment[] mStatisticsFrags;
    private TextView[] mTabs;
    private TextView[] mStatisticsTabs;
    private View mStatisticsPage;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MainPageAct.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_main_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs first because initData ends in selectPage, which colours mTabs and
        // toggles mStatisticsPage.
        initViews();
        initData();
    }

    @Override
    public void onBackPressed() {
        // 计时中回到桌面, 计时继续
        if (mTimerFrag.isTimerScheduling()) {
            moveTaskToBack(true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void initViews() {
        mStatisticsPage = findViewById(R.id.ll_amp_statistics);
        mTabs = new TextView[]{findViewById(R.id.tv_amp_timer),
                findViewById(R.id.tv_amp_white_noise), findViewById(R.id.tv_amp_statistics)};
        mStatisticsTabs = new TextView[]{findViewById(R.id.tv_amp_week),
                findViewById(R.id.tv_amp_month), findViewById(R.id.tv_amp_all)};
        // Both arrays hold three views, so one index walks the main tabs and the statistics tabs
        // together.
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setOnClickListener(this);
            mStatisticsTabs[i].setOnClickListener(this);
        }
        findViewById(R.id.iv_amp_setting).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mTimerFrag = (MainTimerFrag) findOrAdd(ft, R.id.fl_amp_container, "timer", MainTimerFrag.newInstance());
        mWhiteNoiseFrag = (MainWhiteNoiseFrag) findOrAdd(ft, R.id.fl_amp_container, "white_noise",
                MainWhiteNoiseFrag.newInstance());
        // commitNow performs the adds before selectPage opens its own show/hide transaction.
        ft.commitNow();
        // Always opens on the timer page, also after recreation.
        selectPage(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_amp_setting) {
            // The settings icon matches no tab, so the loop below does nothing for it.
            SettingAct.actionStart(this, mTimerFrag.isTimerScheduling());
        }
        for (int i = 0; i < mTabs.length; i++) {
            if (v == mTabs[i]) {
                selectPage(i);
            } else if (v == mStatisticsTabs[i]) {
                selectStatistics(i);
            }
        }
    }

    // 重建时 FragmentManager 已恢复的页面按 tag 找回, 否则添加新页面
    private Fragment findOrAdd(FragmentTransaction ft, int containerId, String tag, Fragment page) {
        // When a fragment with this tag survived recreation, the freshly built page argument is
        // dropped and the restored one is returned. Otherwise the add stays queued in ft until the
        // caller commits it.
        Fragment restored = getSupportFragmentManager().findFragmentByTag(tag);
        if (restored != null) {
            return restored;
        }
        ft.add(containerId, page, tag);
        return page;
    }

    private void selectPage(int page) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Page 2 hides both fragments; the statistics content lives in mStatisticsPage, which is
        // made visible below.
        if (page == 0) {
            ft.show(mTimerFrag).hide(mWhiteNoiseFrag);
        } else {
            ft.hide(mTimerFrag);
            if (page == 1) {
                ft.show(mWhiteNoiseFrag);
            } else {
                ft.hide(mWhiteNoiseFrag);
            }
        }
        ft.commit();
        for (int i = 0; i < mTabs.length; i++) {
            // For example, page 1 colours only the white-noise tab as selected.
            mTabs[i].setTextColor(ColorUtils.getColor(i == page ? R.color.timer_tab_selected : R.color.timer_tab_normal));
        }
        mStatisticsPage.setVisibility(page == PAGE_STATISTICS ? View.VISIBLE : View.GONE);
        if (page == PAGE_STATISTICS) {
            showStatistics();
        }
    }

    // 统计页第一次显示时才添加, 统计会读记录库
    private void showStatistics() {
        // First visit only: restored statistics fragments are reused through their tags, which are
        // "statistics" followed by the type value.
        if (mStatisticsFrags == null) {
            mStatisticsFrags = new Fragment[STATISTICS_TYPES.length];
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < STATISTICS_TYPES.length; i++) {
                mStatisticsFrags[i] = findOrAdd(ft, R.id.fl_amp_statistics, "statistics" + STATISTICS_TYPES[i],
                        StatisticsDetailFragment.newInstance(STATISTICS_TYPES[i]));
            }
            ft.commitNow();
            // Only the first visit resets to the week tab; later visits keep whichever period was
            // last chosen.
            selectStatistics(0);
        }
        // Posted on every visit to the statistics page, not just the first.
        EventBus.getDefault().post(RefreshStatisticEvent.newInstance(true));
    }

    private void selectStatistics(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment at index is shown and the others are hidden, and the tab colours are
        // updated in the same pass.
        for (int i = 0; i < mStatisticsFrags.length; i++) {
            if (i == index) {
                ft.show(mStatisticsFrags[i]);
            } else {
                ft.hide(mStatisticsFrags[i]);
            }
            mStatisticsTabs[i].setTextColor(ColorUtils.getColor(
                    i == index ? R.color.timer_tab_selected : R.color.timer_tab_normal));
        }
        ft.commit();
    }
}
