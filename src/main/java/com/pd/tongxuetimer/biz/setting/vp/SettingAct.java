/*
 * Settings screen that lists display, sound, clock and history options plus rating, feedback,
 * about and policy entries. actionStart passes whether timing is running, and that flag only gates
 * the clock-period row. onCreate binds views, sets titles and placeholder values, then registers
 * for colour events. onResume overwrites the right-hand values from the settings preferences, so
 * edits made in SettingDetailsAct show on return. The two switches save their preference and post
 * an EventBus event at once. The other rows open SettingDetailsAct with a fragment class, WebAct,
 * or the app store.
 */
package com.pd.tongxuetimer.biz.setting.vp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pd.tongxuetimer.R;
import com.pd.tongxuetimer.base.BaseActivity;
import com.pd.tongxuetimer.biz.setting_details.vp.SettingDetailsAct;
import com.pd.tongxuetimer.biz.setting_details.vp.fragments.SettingClockFrag;
import com.pd.tongxuetimer.biz.setting_details.vp.fragments.SettingColorFrag;
import com.pd.tongxuetimer.biz.setting_details.vp.fragments.SettingHistoryFrag;
import com.pd.tongxuetimer.biz.setting_details.vp.fragments.SettingNoticeDurationFrag;
import com.pd.tongxuetimer.biz.setting_details.vp.fragments.SettingNoticeVoiceFrag;
import com.pd.tongxuetimer.biz.setting_details.vp.fragments.SettingWhiteNoiseFrag;
import com.pd.tongxuetimer.biz.web.WebAct;
import com.pd.tongxuetimer.constants.GlobalConstants;
import com.pd.tongxuetimer.enums.NoticeDurationEnum;
import com.pd.tongxuetimer.enums.NoticeSoundEnum;
import com.pd.tongxuetimer.enums.WhiteNoiseEnum;
import com.pd.tongxuetimer.event.ColorChangeEvent;
import com.pd.tongxuetimer.event.KeepScreenOnEvent;
import com.pd.tongxuetimer.event.ScreenBlinkChangeEvent;
import com.pd.tongxuetimer.utils.SPManager;
import com.pd.tongxuetimer.widgets.ClockView;
import com.pd.tongxuetimer.widgets.SettingItemView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingAct extends BaseActivity {
    private static final String TAG = "SettingAct";
    /**
     * Intent extra that carries the scheduling flag read by the clock row.
     */
    private static final String KEY_SCHEDULING = "key_scheduling";

    public static void actionStart(Context context, boolean isScheduling) {
        Intent intent = new Intent(context, SettingAct.class);
        intent.putExtra(KEY_SCHEDULING, isScheduling);
        context.startActivity(intent);
    }

    private ImageView mIvClose;
    private SettingItemView mSivBlink;//结束时是否闪烁
    private SettingItemView mSivScreenOn;//屏幕常亮
    private SettingItemView mSivVoice;//提示音配置
    private SettingItemView mSivColor;//颜色配置
    private SettingItemView mSivClock;//表盘时间周期配置
    private SettingItemView mSivNoticeDuration;//提示时长配置
    private SettingItemView mSivWhiteNoise;//白噪音配置
    private SettingItemView mSivHistory;//历史记录
    private SettingItemView mSivPraise;//给好评
    private SettingItemView mSivFeedback;//意见反馈
    private SettingItemView mSivAbout;//关于我们
    private TextView mTvPolicy;

    @Override
    protected int getLayoutId() {
        return R.layout.act_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        // Registered after views are bound, so onEventColorChange finds mSivColor set. It is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on each return, always after initData, so stored values replace
        // the placeholders.
        handleSettingChange();
    }

    /**
     * Reads each setting from the settings preferences and fills its row. Any string that is
     * missing or empty is replaced by a default. The keys match those written by this screen's
     * switches and by MainWhiteNoiseFrag.
     */
    private void handleSettingChange() {
        boolean screenAlwaysOn = SPManager.getInstance().getSettingsSP().getBoolean("key_screen_always_on");
        Log.d(TAG, "initData: " + screenAlwaysOn);
        mSivScreenOn.setSwitchState(screenAlwaysOn);
        boolean blinkAtTheEnd = SPManager.getInstance().getSettingsSP().getBoolean("key_blink_at_the_end");
        mSivBlink.setSwitchState(blinkAtTheEnd);
        String noticeVoice = SPManager.getInstance().getSettingsSP().getString("key_notice_voice");
        if (StringUtils.isEmpty(noticeVoice)) {
            noticeVoice = NoticeSoundEnum.NOTICE_SOUND_DEFAULT.getName();
        }
        mSivVoice.setRightText(noticeVoice);
        String clockColor = SPManager.getInstance().getSettingsSP().getString("key_clock_color");
        if (StringUtils.isEmpty(clockColor)) {
            // The colour default is a literal rather than an enum value, the same text initData
            // uses as its placeholder.
            clockColor = "红色";
        }
        mSivColor.setRightText(clockColor);
        String noticeLength = SPManager.getInstance().getSettingsSP().getString("key_notice_length");
        if (StringUtils.isEmpty(noticeLength)) {
            noticeLength = NoticeDurationEnum.NOTICE_DURATION_10.getDesc();
        }
        mSivNoticeDuration.setRightText(noticeLength);
        String whiteNoise = SPManager.getInstance().getSettingsSP().getString("key_white_noise");
        if (StringUtils.isEmpty(whiteNoise)) {
            // Same fallback as MainWhiteNoiseFrag.initData, so both screens show the same noise
            // when none was saved.
            whiteNoise = WhiteNoiseEnum.WHITE_NOISE_5_NOISE.getName();
        }
        mSivWhiteNoise.setRightText(whiteNoise);
        String timePeriod = SPManager.getInstance().getSettingsSP().getString("key_time_period");
        if (StringUtils.isEmpty(timePeriod)) {
            timePeriod = ClockView.TimePeriod.PERIOD60.getDesc();
        }
        mSivClock.setRightText(timePeriod);
    }

    @Override
    protected void initViews() {
        mIvClose = findViewById(R.id.iv_as_close);
        mSivBlink = findViewById(R.id.siv_as_blink);
        mSivScreenOn = findViewById(R.id.siv_as_screen_on);
        mSivVoice = findViewById(R.id.siv_as_voice);
        mSivColor = findViewById(R.id.siv_as_color);
        mSivClock = findViewById(R.id.siv_as_clock);
        mSivNoticeDuration = findViewById(R.id.siv_as_voice_duration);
        mSivWhiteNoise = findViewById(R.id.siv_as_noise);
        mSivHistory = findViewById(R.id.siv_as_history);
        mSivPraise = findViewById(R.id.siv_as_praise);
        mSivFeedback = findViewById(R.id.siv_as_feedback);
        mSivAbout = findViewById(R.id.siv_as_about);
        mTvPolicy = findViewById(R.id.tv_as_policy);
        initSpan();
        initClicks();
    }

    /**
     * Marks the two four-character phrases in GlobalConstants.USER_AGREEMENT as clickable. Each
     * end index is the start plus 4, the phrase length. Only the first occurrence of each phrase
     * is linked. Both phrases must appear, or indexOf returns -1 and setSpan throws.
     */
    private void initSpan() {
        String text = GlobalConstants.USER_AGREEMENT;
        SpannableString span = new SpannableString(text);
        span.setSpan(new UserAgreementSpan(this), text.indexOf("用户协议"), text.indexOf("用户协议") + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new PrivacyStatementSpan(this), text.indexOf("隐私声明"), text.indexOf("隐私声明") + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvPolicy.setText(span);
        // LinkMovementMethod routes taps in the TextView to the ClickableSpans; without it the
        // spans never receive clicks.
        mTvPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initClicks() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSivScreenOn.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d(TAG, "onCheckedChanged: " + isChecked);
                // The preference is written before the event is posted, so it already holds the
                // new value when subscribers run.
                SPManager.getInstance().getSettingsSP().put("key_screen_always_on", isChecked);
                EventBus.getDefault().post(KeepScreenOnEvent.newInstance(isChecked));
            }
        });
        mSivBlink.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d(TAG, "onCheckedChanged: " + isChecked);
                // Same order as the screen-on switch: save, then broadcast ScreenBlinkChangeEvent.
                SPManager.getInstance().getSettingsSP().put("key_blink_at_the_end", isChecked);
                EventBus.getDefault().post(ScreenBlinkChangeEvent.newInstance(isChecked));
            }
        });
        mSivVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingDetailsAct.actionStart(SettingAct.this, SettingNoticeVoiceFrag.class);
            }
        });
        mSivColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingDetailsAct.actionStart(SettingAct.this, SettingColorFrag.class);
            }
        });
        mSivClock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing extra counts as true, so the clock row stays locked unless the caller
                // passed false. For example, actionStart(ctx, true) shows the toast and returns
                // without opening the details screen.
                if (getIntent().getBooleanExtra(KEY_SCHEDULING, true)) {
                    ToastUtils.showLong("请在计时结束后修改!");
                    return;
                }
                SettingDetailsAct.actionStart(SettingAct.this, SettingClockFrag.class);
            }
        });
        mSivNoticeDuration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingDetailsAct.actionStart(SettingAct.this, SettingNoticeDurationFrag.class);
            }
        });
        mSivWhiteNoise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingDetailsAct.actionStart(SettingAct.this, SettingWhiteNoiseFrag.class);
            }
        });
        mSivHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingDetailsAct.actionStart(SettingAct.this, SettingHistoryFrag.class);
            }
        });
        mSivPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navToMarketRate(SettingAct.this);
            }
        });
        mSivFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebAct.actionStart(SettingAct.this, "建议反馈",
                        "https://support.qq.com/products/YOUR_PRODUCT_ID");
            }
        });
        mSivAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebAct.actionStart(SettingAct.this, "关于我们",
                        "https://www.kancloud.cn/example-user/about-timer/2031328");
            }
        });
    }

    @Override
    protected void initData() {
        // Sets row titles and placeholder values. onResume replaces the voice, colour, clock,
        // duration and white-noise values, while history and praise keep the empty text set here.
        mSivScreenOn.setLeftText("屏幕常亮");
        mSivScreenOn.setRightTextVisible(false);
        mSivBlink.setLeftText("结束时是否闪烁");
        mSivBlink.setRightTextVisible(false);
        mSivVoice.setLeftText("提示音配置");
        mSivVoice.setRightText("滴滴");
        mSivColor.setLeftText("颜色配置");
        mSivColor.setRightText("红色");
        mSivClock.setLeftText("表盘时间周期配置");
        mSivClock.setRightText("60分钟");
        mSivNoticeDuration.setLeftText("提示音时长配置");
        mSivNoticeDuration.setRightText("10秒");
        mSivWhiteNoise.setLeftText("白噪音配置");
        mSivWhiteNoise.setRightText("关闭");
        mSivHistory.setLeftText("历史记录");
        mSivHistory.setRightText("");
        mSivPraise.setLeftText("给好评");
        mSivPraise.setRightText("");
        mSivFeedback.setLeftText("建议反馈");
        mSivAbout.setLeftText("关于我们");
    }

    //到商店评分
    public static void navToMarketRate(Context context) {
        // Builds a market details intent for this app's own package. When RomUtils reports the
        // matching ROM, the intent is pinned to that vendor's store package.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (RomUtils.isXiaomi()) { // 小米应用商店
            intent.setPackage("com.xiaomi.market");
        }
        // NEW_TASK lets this static helper start the store from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app handles the intent, the exception is only printed and the user sees nothing.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) { // 没有应用商店
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEventColorChange(ColorChangeEvent event) {
        mSivColor.setRightText(event.getColor());
    }
}
