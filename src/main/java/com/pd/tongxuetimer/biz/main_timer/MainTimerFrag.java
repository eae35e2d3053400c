/*
 * Runs the main countdown screen: the user drags or taps the ClockView to set a duration, and the
 * fragment forwards it to a bound TimerService through the CDTimerBinder held by TimerServiceConn.
 * The binder calls back into TimerListener, which sweeps the clock angle down on each tick and, on
 * stop, shows a finish dialog, plays the notice sound, vibrates and optionally blinks the screen.
 * Settings are read from SPManager in initData and then kept current by the EventBus subscribers.
 * Every conversion between angle and time uses the clock's period: 360 degrees covers 60, 120 or
 * 240 minutes, so one second is 0.1, 0.05 or 0.025 degrees.
 */
package com.pd.tongxuetimer.biz.main_timer;

import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lzx.starrysky.SongInfo;
import com.pd.tongxuetimer.R;
import com.pd.tongxuetimer.base.BaseApp;
import com.pd.tongxuetimer.base.BaseFragment;
import com.pd.tongxuetimer.biz.main_statistics.model.StatisticsImpl;
import com.pd.tongxuetimer.biz.main_timer.model.MainTimerModel;
import com.pd.tongxuetimer.constants.Constant;
import com.pd.tongxuetimer.constants.GlobalConstants;
import com.pd.tongxuetimer.enums.NoticeDurationEnum;
import com.pd.tongxuetimer.enums.NoticeSoundEnum;
import com.pd.tongxuetimer.enums.WhiteNoiseEnum;
import com.pd.tongxuetimer.event.ColorChangeEvent;
import com.pd.tongxuetimer.event.KeepScreenOnEvent;
import com.pd.tongxuetimer.event.NoticeDurationChangeEvent;
import com.pd.tongxuetimer.event.NoticeSoundChangeEvent;
import com.pd.tongxuetimer.event.ScreenBlinkChangeEvent;
import com.pd.tongxuetimer.event.TimePeriodChangeEvent;
import com.pd.tongxuetimer.event.WhiteNoiseChangeEvent;
import com.pd.tongxuetimer.event.WhiteNoisePreviewEvent;
import com.pd.tongxuetimer.orm.entity.RecordEntity;
import com.pd.tongxuetimer.services.timer_service.CDTimerBinder;
import com.pd.tongxuetimer.services.timer_service.TimerService;
import com.pd.tongxuetimer.utils.CDTimer;
import com.pd.tongxuetimer.utils.SPManager;
import com.pd.tongxuetimer.utils.TimeFormatter;
import com.pd.tongxuetimer.utils.UMUtils;
import com.pd.tongxuetimer.utils.sound_manager.SoundManager;
import com.pd.tongxuetimer.widgets.ClockView;
import com.pd.tongxuetimer.widgets.dialog.TimerFinishDialog;
import com.pd.tongxuetimer.widgets.dialog.UserAgreementDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.jessyan.autosize.AutoSizeConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainTimerFrag extends BaseFragment {
    private static final String TAG = "MainTimerFrag";
    /**
     * Builds the RecordEntity handed to the finish dialog and used for the usage report when a
     * countdown ends.
     */
    private MainTimerModel model = new MainTimerModel();
    private TextView mTvTime;
    private ClockView mClockView;
    private Button mBtnDone;
    private Button mBtnAdd5;
    private ImageView mIvCover;
    /**
     * Stays null until initData runs; its binder stays null until the service connects, so callers
     * check both before use.
     */
    private TimerServiceConn mServiceConn;
    private CDTimer.Listener mTimerListener;
    /**
     * Notice length in seconds; it is multiplied by 1000 for the vibration length and for the
     * delay before the notice is stopped.
     */
    private int mNoticeDuration;
    private boolean mScreenBlink;
    /**
     * Kept so stopBlinkScreen can cancel the infinite animation started by blinkScreen.
     */
    private ObjectAnimator mBlinkAnimator;
    private ClockViewDragListener mDragListener;
    private ImageView mIvClockBg;
    private TextView mTvNotice;

    public static MainTimerFrag newInstance() {
        return new MainTimerFrag();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Tells the AutoSize library that this fragment sets its own screen-adaptation rules,
        // before any view is inflated.
        AutoSizeConfig.getInstance().setCustomFragment(true);
    }

    // ------------------- fragment life cycle start -------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.frag_main_timer, container, false);
        // Registered before initData so that settings events sent while the screen is built are
        // not missed; onDestroyView unregisters to match.
        EventBus.getDefault().register(this);

        initViews(mRoot);
        initData();

        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
        // Unbinds only when onServiceConnected has run, since binder is set only there.
        if (mServiceConn.binder != null) getActivity().unbindService(mServiceConn);
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d(TAG, "onResume: ");

        // Re-applied on every resume so a changed keep-screen-on setting takes effect when the
        // user comes back.
        readScreenOnStatus();
        // Resyncs the clock angle with the service's elapsed time, covering any period the
        // fragment was paused while the service kept counting.
        correctTime();
    }
    // ------------------- fragment life cycle end -------------------

    @Override
    public void initViews(View view) {
        mTvTime = view.findViewById(R.id.tv_am_time);
        mClockView = view.findViewById(R.id.cv_am);
        mBtnDone = view.findViewById(R.id.btn_am_done);
        mBtnAdd5 = view.findViewById(R.id.btn_am_add5);
        mIvCover = view.findViewById(R.id.iv_am_cover);
        mTvNotice = view.findViewById(R.id.tv_am_notice);
        mIvClockBg = view.findViewById(R.id.iv_am_clock_bg);

        // Add 5 and Done stay hidden until a drag release starts a countdown, and are hidden again
        // when it stops.
        mBtnAdd5.setVisibility(View.GONE);
        mBtnDone.setVisibility(View.GONE);

        initClicks();
    }

    @Override
    protected void initData() {
        // check first launch
        long firstLaunchTime = SPManager.getInstance().getFirstLaunchSP().getLong("key_first_launch", 0);
        boolean agreed = SPManager.getInstance().getFirstLaunchSP().getBoolean("key_agreed");
        if (firstLaunchTime == 0 || !agreed) {
            showUserAgreementDialog();
        }

        // Each init method below falls back to a default when the stored string is empty.
        initShaderColor(SPManager.getInstance().getSettingsSP().getString("key_clock_color"));
        initWhiteNoise(SPManager.getInstance().getSettingsSP().getString("key_white_noise"));
        initNoticeSound(SPManager.getInstance().getSettingsSP().getString("key_notice_voice"));
        initNoticeDuration(SPManager.getInstance().getSettingsSP().getString("key_notice_length"));
        initScreenBlink(SPManager.getInstance().getSettingsSP().getBoolean("key_blink_at_the_end"));
        initTimePeriod(SPManager.getInstance().getSettingsSP().getString("key_time_period"));

        // Written on every launch, so the value only has to be non-zero for the first-launch check
        // to pass next time.
        SPManager.getInstance().getFirstLaunchSP().put("key_first_launch", System.currentTimeMillis());

        // Created before bindTimerService because the connection object is passed to bindService;
        // the click handlers set in initViews only dereference it once clicked.
        mServiceConn = new TimerServiceConn();
        mTimerListener = new TimerListener();
        bindTimerService();
    }

    private void initClicks() {
        mBtnAdd5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add 5 does nothing unless a countdown is running.
                if (!mServiceConn.binder.isScheduling()) {
                    return;
                }

                // 防抖
                mBtnAdd5.setClickable(false);
                // Re-enables the button one second later so rapid taps cannot add several
                // five-minute steps at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBtnAdd5.setClickable(true);
                    }
                }, 1000);

                add5Minutes();
            }
        });

        mBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mServiceConn.binder.isScheduling()) {
                    return;
                }

                // The service then calls TimerListener.onStopManually, which records the session
                // and resets the clock.
                mServiceConn.binder.stopTimerManually();
            }
        });

        mDragListener = new ClockViewDragListener();
        mClockView.setDragListener(mDragListener);

        mClockView.setCustomTouchListener(new ClockView.CustomTouchListener() {
            @Override
            public void onTouchTimeText(int index) {
                Log.d(TAG, "onTouchTimeText: 触摸了" + index + "点钟文字");
                // Clock labels are 30 degrees apart, so tapping label 3 is handled exactly like
                // releasing a drag at 90 degrees.
                float angle = index * 30;
                if (mDragListener != null)
                    mDragListener.onDragRelease(angle);
            }
        });

        mClockView.setSweepListener(new ClockView.SweepListener() {
            @Override
            public void onSweep(float angle) {
            }
        });

        // extend the touch area of the clock background
        mClockView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after layout; before that getLeft, getTop, getRight and
                // getBottom would still be zero. The rect takes the background's bounds and widens
                // them by 50 px on each side and by 200 px at the bottom.
                Rect rect = new Rect();
                rect.left = mIvClockBg.getLeft() - 50;
                rect.top = mIvClockBg.getTop();
                rect.right = mIvClockBg.getRight() + 50;
                rect.bottom = mIvClockBg.getBottom() + 200;
                // Touches inside the rect that reach mClockView are forwarded to mIvClockBg.
                TouchDelegate touchDelegate = new TouchDelegate(rect, mIvClockBg);
                mClockView.setTouchDelegate(touchDelegate);
            }
        });
    }

    private void correctTime() {
        if (ObjectUtils.isNotEmpty(mServiceConn.binder) && mServiceConn.binder.isScheduling()) {
            // correct minutes and seconds
            long totalMillis = mServiceConn.binder.getTotalTime();
            // Elapsed time is measured from the service's start reference, not from ticks counted
            // here, so it stays right after the fragment was paused.
            long passedMillis = System.currentTimeMillis() - mServiceConn.binder.getCorrectTime();
            long remainTime = totalMillis - passedMillis;
            Log.d(TAG, "correctTime: totalMillis: " + totalMillis + " passed: " + passedMillis + " remain: " + remainTime);
            // remainTime / 1000 is long division, so whole seconds are kept before scaling.
            // Example for PERIOD60: total 900000, passed 300500, remain 599500, 599 seconds times
            // 0.1 gives 59.9 degrees.
            float sweepAngle = remainTime / 1000 * mClockView.getTimePeriod().getOneSecAngle();
            // set angle to clock view
            mClockView.setSweepAngle(sweepAngle);
        }
    }

    private void showUserAgreementDialog() {
        // Agreeing stores the flag so the dialog is not shown again; disagreeing closes the
        // hosting activity.
        UserAgreementDialog.newInstance(new UserAgreementDialog.BtnClickListener() {
            @Override
            public void onClickAgree(UserAgreementDialog dialog) {
                SPManager.getInstance().getFirstLaunchSP().put("key_agreed", true);
                dialog.dismiss();
            }

            @Override
            public void onClickDisagree(UserAgreementDialog dialog) {
                getActivity().finish();
            }
        }).show(getActivity().getSupportFragmentManager(), "userAgreementDialog");
    }

    private void initTimePeriod(String desc) {
        // Defaults to the 60-minute period; a stored description that matches no period leaves the
        // clock's period unchanged.
        if (TextUtils.isEmpty(desc)) {
            desc = ClockView.TimePeriod.PERIOD60.getDesc();
        }

        for (ClockView.TimePeriod period : ClockView.TimePeriod.values()) {
            if (period.getDesc().equals(desc)) {
                mClockView.setTimePeriod(period);
                break;
            }
        }
    }

    private void initScreenBlink(boolean blinkAtTheEnd) {
        mScreenBlink = blinkAtTheEnd;
    }

    private void initNoticeDuration(String desc) {
        // 无保存的时长, 使用默认值
        if (TextUtils.isEmpty(desc)) {
            desc = NoticeDurationEnum.NOTICE_DURATION_10.getDesc();
        }

        // An unmatched description leaves mNoticeDuration at its previous value, which is 0 on
        // first use.
        for (NoticeDurationEnum nde : NoticeDurationEnum.values()) {
            if (nde.getDesc().equals(desc)) {
                mNoticeDuration = nde.getDuration();
                break;
            }
        }
    }

    private void initNoticeSound(String url) {
        // 无初始声音, 使用默认值
        if (TextUtils.isEmpty(url)) {
            url = NoticeSoundEnum.NOTICE_SOUND_DEFAULT.getName();
        }

        SoundManager.getInstance().setNotice(url);
    }

    private void initWhiteNoise(String url) {
        // 无初始白噪, 使用默认值
        if (TextUtils.isEmpty(url)) {
            url = WhiteNoiseEnum.WHITE_NOISE_5_NOISE.getName();
        }

        SoundManager.getInstance().setWhiteNoise(url);
    }

    private void initShaderColor(String colorName) {
        if (StringUtils.isEmpty(colorName)) {
            colorName = ClockView.ShaderColor.RED.getName();
        }

        // Any name other than blue or yellow, including one that is not recognised, gives red.
        if (colorName.equals(ClockView.ShaderColor.RED.getName())) {
            mClockView.setShaderColor(ClockView.ShaderColor.RED);
        } else if (colorName.equals(ClockView.ShaderColor.BLUE.getName())) {
            mClockView.setShaderColor(ClockView.ShaderColor.BLUE);
        } else if (colorName.equals(ClockView.ShaderColor.YELLOW.getName())) {
            mClockView.setShaderColor(ClockView.ShaderColor.YELLOW);
        } else {
            mClockView.setShaderColor(ClockView.ShaderColor.RED);
        }
    }

    private void readScreenOnStatus() {
        boolean alwaysOn = SPManager.getInstance().getSettingsSP().getBoolean("key_screen_always_on");

        setScreenOnStatus(alwaysOn);
    }

    private void setScreenOnStatus(boolean isAlwaysOn) {
        if (isAlwaysOn) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void startService() {
        // start service
        Intent startIntent = new Intent(getActivity(), TimerService.class);
        // Starting the service as well as binding to it keeps it running after this fragment
        // unbinds, so a countdown survives onDestroyView.
        getActivity().startService(startIntent);
    }

    private void bindTimerService() {
        // bind service
        if (AppUtils.isAppForeground()) {
            Intent conn = new Intent(getActivity(), TimerService.class);
            conn.setAction(Constant.ServiceKeys.TIMER_COUNT);
            getActivity().bindService(conn, mServiceConn, Context.BIND_AUTO_CREATE);
            startService();
        }
    }

    private void add5Minutes() {
        // Defaults match PERIOD60: 0.1 degrees per second, 6 per minute and a full dial of 60
        // minutes; the other periods halve or quarter these.
        float oneSecAngle = 0.1f;
        long maxMillis = 60 * 60 * 1000;
        float oneMinAngle = 6;
        if (mClockView.getTimePeriod() != ClockView.TimePeriod.PERIOD60) {
            if (mClockView.getTimePeriod() == ClockView.TimePeriod.PERIOD120) {
                oneSecAngle = 0.05f;
                maxMillis = 120 * 60 * 1000;
                oneMinAngle = 3;
            } else if (mClockView.getTimePeriod() == ClockView.TimePeriod.PERIOD240) {
                oneSecAngle = 0.025f;
                maxMillis = 240 * 60 * 1000;
                oneMinAngle = 1.5f;
            }
        }

        float toAdd = 5 * oneMinAngle;
        float maybeAfterAdd = mClockView.getSweepAngle() + toAdd;
        // The total is capped at a full dial. Example for PERIOD60: sweep 340 plus 30 gives 370,
        // so toAdd becomes 20 and the total becomes 3600000 ms.
        if (maybeAfterAdd > 360) {
            toAdd = 360 - mClockView.getSweepAngle();
            long timeToAdd = (long) (toAdd / oneSecAngle) * 1000;
            Log.d(TAG, "add5Minutes: " + timeToAdd);
            mServiceConn.binder.setTotalTime(maxMillis);
        } else {
            // Converts the new angle back to milliseconds. Example for PERIOD60: sweep 100 plus 30
            // gives 130 degrees, and 130 * 1000 / 0.1 gives 1300000 ms, which is about 21.7
            // minutes.
            long millisToSet = (long) ((mClockView.getSweepAngle() + toAdd) * 1000 / oneSecAngle);
            mServiceConn.binder.setTotalTime(millisToSet);
        }

        // set angle to clock view
        mClockView.addAngle(toAdd);
    }

    private void showNoticeText(String text, TextView tv, boolean anim) {
        // Alpha is reset first because an earlier fade may have left the text invisible.
        tv.setAlpha(1);
        tv.setText(text);

        if (!anim) {
            tv.clearAnimation();
            return;
        }

        // Fades the text out over three seconds; the drag path passes false so the text stays
        // visible while the finger moves.
        tv.animate().alpha(0).setInterpolator(new LinearInterpolator()).setDuration(3000).start();
    }

    /**
     * Turns a dial angle into a countdown length, and starts the timer or resets its length when
     * the drag is released.
     */
    private class ClockViewDragListener implements ClockView.DragListener {

        @Override
        public void onDragRelease(float angle) {
            Log.d(TAG, "onDragRelease angle : " + angle);

            float degreePerMin = 6, rotatePerSec = 0.1f;
            if (mClockView.getTimePeriod() != ClockView.TimePeriod.PERIOD60) {
                if (mClockView.getTimePeriod() == ClockView.TimePeriod.PERIOD120) {
                    rotatePerSec = 0.05f;
                    degreePerMin = 3;
                } else if (mClockView.getTimePeriod() == ClockView.TimePeriod.PERIOD240) {
                    rotatePerSec = 0.025f;
                    degreePerMin = 1.5f;
                }

            }

            // Minutes are rounded and never shown as 0. Example for PERIOD120: 90 degrees / 3
            // gives 30 minutes; 1 degree rounds to 0 and is shown as 1.
            int min = Math.round(angle / degreePerMin);
            if (min == 0) min = 1;

            if (mServiceConn != null && mServiceConn.binder != null) {
                // A release during a running countdown only changes its total; the timer is
                // started only when idle, with mTimerListener receiving its callbacks.
                if (!mServiceConn.binder.isScheduling()) {
                    mServiceConn.binder.startTimer(mTimerListener);
                }
                mBtnAdd5.setVisibility(View.VISIBLE);
                mBtnDone.setVisibility(View.VISIBLE);
                // Stops the vibration pulses that onDrag sends while dragging.
                mServiceConn.binder.cancelVibrate();
                showNoticeText("从" + min + "分钟开始计时", mTvNotice, true);

                mClockView.setSweepAngle(angle);
                // The total is derived from the clock's stored angle, not from the raw argument.
                // Example for PERIOD60: 90 / 0.1 * 1000 gives 900000 ms, which is 15 minutes.
                mServiceConn.binder.setTotalTime((long) (mClockView.getSweepAngle() / rotatePerSec * 1000));
            }
        }

        @Override
        public void onDrag(float angle) {
            Log.d(TAG, "onDrag: " + angle);

            if (mServiceConn != null && mServiceConn.binder != null) {
                // Vibrates for 100 ms on each drag callback as touch feedback.
                mServiceConn.binder.vibrate(100, GlobalConstants.DRAG_VIBRATE_PATTERN);
            }
            // set notice text
            float degreePerMin = 6;
            if (mClockView.getTimePeriod() != ClockView.TimePeriod.PERIOD60) {
                if (mClockView.getTimePeriod() == ClockView.TimePeriod.PERIOD120) {
                    degreePerMin = 3;
                } else if (mClockView.getTimePeriod() == ClockView.TimePeriod.PERIOD240) {
                    degreePerMin = 1.5f;
                }
            }

            // Same rounding as onDragRelease, so the text while dragging matches the minutes shown
            // on release.
            int min = Math.round(angle / degreePerMin);
            if (min == 0) min = 1;
            showNoticeText("从" + min + "分钟开始计时", mTvNotice, false);
        }
    }

    /**
     * Receives the binder's timer callbacks and mirrors them on the clock, the buttons and the
     * notice outputs.
     */
    private class TimerListener implements CDTimer.Listener {

        @Override
        public void onStart(long startTime) {
        }

        @Override
        public void onTick(long passTime, long startMillis) {

            // show passed time
            mTvTime.setText("已用时: " + TimeFormatter.secToTime(passTime / 1000));

            // clock view sweep
            float currAngle = mClockView.getSweepAngle();

            // Degrees per second for the current period; a period matching none of the three
            // leaves it 0, so the angle does not move.
            float rotatePerSec = 0;
            if (mClockView.getTimePeriod() == ClockView.TimePeriod.PERIOD60) {
                rotatePerSec = 0.1f;
            } else if (mClockView.getTimePeriod() == ClockView.TimePeriod.PERIOD120) {
                rotatePerSec = 0.05f;
            } else if (mClockView.getTimePeriod() == ClockView.TimePeriod.PERIOD240) {
                rotatePerSec = 0.025f;
            }

            // Takes one second's angle off per tick, so a 60-minute dial loses 0.1 degrees.
            double newAngle = currAngle - rotatePerSec;

            mClockView.setSweepAngle((float) newAngle);
        }

        @Override
        public void onStop(long startTime, long stopTime) {
            // Built first so the dialog and the usage report below share the same record.
            RecordEntity record = model.generateRecord(startTime, stopTime);
            mClockView.setDraggable(true);
            // play notice
            if (ObjectUtils.isNotEmpty(mServiceConn)) {
                SoundManager.getInstance().playNotice();
                // The vibration length matches mNoticeDuration, and so does the delayed stop
                // below.
                mServiceConn.binder.vibrate(mNoticeDuration * 1000, GlobalConstants.DEFAULT_VIBRATE_PATTERN);
            }

            // start blink
            if (mScreenBlink) {
                blinkScreen();
            }

            // stop notice after the notice duration
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mServiceConn != null) {
                        SoundManager.getInstance().stop();
                        mServiceConn.binder.cancelVibrate();
                        stopBlinkScreen();
                    }
                }
            }, mNoticeDuration * 1000);

            // show dialog
            if (isAdded()) TimerFinishDialog.newInstance(record, new TimerFinishDialog.Listener() {
                @Override
                public void onClickClose(TimerFinishDialog dialog) {
                    // Closing the dialog stops the notice early and lets the clock be dragged
                    // again.
                    mClockView.setDraggable(true);
                    if (mServiceConn != null) {
                        SoundManager.getInstance().stop();
                        mServiceConn.binder.cancelVibrate();
                        stopBlinkScreen();
                    }
                }
            }).show(getActivity().getSupportFragmentManager(), "TimerFinishDialog");

            mClockView.setSweepAngle(0);
            // Runs after the setDraggable(true) above, so while the finish dialog is shown the
            // clock cannot be dragged until it is closed.
            mClockView.setDraggable(false); // 禁止拖动
            mBtnAdd5.setVisibility(View.GONE);
            mBtnDone.setVisibility(View.GONE);

            Map<String, String> map = new HashMap<>();
            // Duration is given in whole minutes, with the remainder dropped, and the hour is
            // tagged night or day through StatisticsImpl.isHourAtNight.
            map.put("JiShiQiFenZhong", record.duration / 1000 / 60 + "分钟");
            map.put("JiShiShiDuan", StatisticsImpl.isHourAtNight(record.hourOfDay) ? "晚上" : "白天");
            UMUtils.getInstance(BaseApp.getContext()).timerUse(map);
        }

        @Override
        public void onStopManually(long startTime, long stopTime) {
            Log.d(TAG, "onCancel: startTime: " + startTime + " endTime: " + stopTime);
            mClockView.setDraggable(true);
            // stop notice
            if (ObjectUtils.isNotEmpty(mServiceConn)) {
                // A manual stop only halts sound; no notice sound, vibration or blink is started
                // here, unlike onStop.
                SoundManager.getInstance().stop();
            }

            RecordEntity record = model.generateRecord(startTime, stopTime);

            TimerFinishDialog.newInstance(record, new TimerFinishDialog.Listener() {
                @Override
                public void onClickClose(TimerFinishDialog dialog) {
                    // Closing this dialog animates the dial to zero instead of relying only on the
                    // direct reset below.
                    mClockView.sweepToZero();
                    mClockView.setDraggable(true);
                    if (mServiceConn != null) {
                        mServiceConn.binder.cancelVibrate();
                        SoundManager.getInstance().stop();
                    }
                }
            }).show(getActivity().getSupportFragmentManager(), "TimerFinishDialog");

            mClockView.setSweepAngle(0);
            // Unlike onStop, the clock stays draggable right away, so a new countdown can be set
            // even before the dialog is closed.
            mClockView.setDraggable(true); // 可拖动
            mBtnDone.setVisibility(View.GONE);
            mBtnAdd5.setVisibility(View.GONE);

            Map<String, String> map = new HashMap<>();
            map.put("JiShiQiFenZhong", record.duration / 1000 / 60 + "分钟");
            map.put("JiShiShiDuan", StatisticsImpl.isHourAtNight(record.hourOfDay) ? "晚上" : "白天");
            UMUtils.getInstance(BaseApp.getContext()).timerUse(map);
        }
    }

    private class TimerServiceConn implements ServiceConnection {
        private CDTimerBinder binder;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected: " + name + service);
            // The cast assumes TimerService returns a CDTimerBinder from onBind.
            binder = (CDTimerBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected: " + name);
        }

        public boolean isScheduling() {
            // Safe to call before the service connects: a null binder counts as not scheduling.
            return binder != null && binder.isScheduling();
        }
    }

    // ------------------- 订阅设置更改 start -------------------
    @Subscribe
    public void onEventColorChange(ColorChangeEvent e) {
        // Unknown or empty color names fall back to red in initShaderColor.
        initShaderColor(e.getColor());
    }

    @Subscribe
    public void onEventWhiteNoiseChange(WhiteNoiseChangeEvent e) {
        Log.d(TAG, "onEventWhiteNoiseChange: " + e.getNoiseUrl());

        // Maps the event's media URL to the enum name that SoundManager expects; no match means no
        // change.
        for (WhiteNoiseEnum noise : WhiteNoiseEnum.values()) {
            if (noise.getMediaUrl().equals(e.getNoiseUrl())) SoundManager.getInstance().setWhiteNoise(noise.getName());
        }
    }

    @Subscribe
    public void onEventNoticeSoundChange(NoticeSoundChangeEvent e) {
        Log.d(TAG, "onEventNoticeSoundChange: " + e.getSoundUrl());

        for (NoticeSoundEnum notice : NoticeSoundEnum.values()) {
            if (notice.getMediaUrl().equals(e.getSoundUrl())) SoundManager.getInstance().setNotice(notice.getName());
        }
    }

    @Subscribe
    public void onEventNoticeDurationChange(NoticeDurationChangeEvent e) {
        Log.d(TAG, "onEventNoticeDurationChange: " + e.getDuration());

        // Taken as seconds, like the value read in initNoticeDuration.
        mNoticeDuration = e.getDuration();
    }

    @Subscribe
    public void onEventScreenBlinkChange(ScreenBlinkChangeEvent e) {
        Log.d(TAG, "onEventScreenBlink: " + e.isBlink());
        mScreenBlink = e.isBlink();
    }

    @Subscribe
    public void onEventKeepScreenOnChange(KeepScreenOnEvent e) {
        Log.d(TAG, "onEventKeepScreenOnChange: " + e.isKeepScreenOn());
        // Applies at once; readScreenOnStatus would also reapply the stored value on the next
        // resume.
        setScreenOnStatus(e.isKeepScreenOn());
    }

    @Subscribe
    public void onEventTimePeriodChange(TimePeriodChangeEvent e) {
        Log.d(TAG, "onEventTimePeriodChange: " + e.getPeriod());

        // While counting, the period stays fixed, because the per-second angle used by onTick and
        // correctTime depends on it.
        if (mServiceConn != null && mServiceConn.isScheduling()) { // 计时时禁止改变
            return;
        }

        mClockView.setTimePeriod(e.getPeriod());
    }

    @Subscribe
    public void onEventWhiteNoisePreview(WhiteNoisePreviewEvent e) {
        Log.d(TAG, "onEventWhiteNoisePreview: " + e);

        if (mServiceConn != null && mServiceConn.binder != null) {
            // Previews are ignored during a countdown, and nothing happens before the service
            // connects.
            if (mServiceConn.binder.isScheduling()) { // 计时时禁止预览

                return;
            } else {

                if (e.isPreview()) {
                    SongInfo songInfo = new SongInfo();

                    songInfo.setSongUrl(e.getUrl());
                    // Each preview gets a fresh random id, so repeated previews of one URL get
                    // different ids.
                    songInfo.setSongId(UUID.randomUUID().toString());
                    songInfo.setSongName("");

                    mServiceConn.binder.previewNoticeSound(songInfo);
                } else {
                    // A preview event with isPreview false stops the preview now playing.
                    mServiceConn.binder.stopNoticeSound();
                }
            }
        }
    }
    // ------------------- 订阅设置更改 end -------------------

    public boolean isTimerScheduling() {
        // Returns false until initData has created the connection.
        if (ObjectUtils.isNotEmpty(mServiceConn)) {
            return mServiceConn.isScheduling();
        }

        return false;
    }

    private void blinkScreen() {
        ClockView.ShaderColor shaderColor = mClockView.getShaderColor();
        int[] argb = shaderColor.getArgb();
        // Indices 1 to 3 of the color's argb array are used as red, green and blue, with alpha
        // forced to 255.
        mIvCover.setBackgroundColor(Color.argb(255, argb[1], argb[2], argb[3]));
        mBlinkAnimator = ObjectAnimator.ofFloat(mIvCover, "alpha", 0, 1);
        mBlinkAnimator.setDuration(2000);
        mBlinkAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        // Fades the cover in over two seconds and back out, repeating until stopBlinkScreen
        // cancels it.
        mBlinkAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mBlinkAnimator.start();


    }

    private void stopBlinkScreen() {
        if (mBlinkAnimator != null) {
            mBlinkAnimator.cancel();
        }

        // The background is cleared as well, because cancelling leaves the cover at whatever alpha
        // the animation had reached.
        mIvCover.setBackgroundColor(Color.TRANSPARENT);
    }

}
