/*
 * Runs a countdown timer screen where the user drags, or taps an hour numeral on, a clock dial to
 * set a duration. The activity binds to and starts TimerService, then drives the countdown through
 * the CDTimerBinder held in mServiceConn. That binder is null until onServiceConnected, so most
 * calls check it first. Tick and stop callbacks come back through TimerListener, which turns the
 * dial, shows elapsed time, plays the notice sound, vibrates, blinks and shows a finish dialog.
 * Settings are read from shared preferences in initData and later replaced by EventBus events, so
 * initViews must run before initData, and initData before register.
 */
package com.pd.tongxuetimer.biz.main.vp;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.TouchDelegate;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.VibrateUtils;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.pd.tongxuetimer.R;
import com.pd.tongxuetimer.base.BaseActivity;
import com.pd.tongxuetimer.biz.main_timer.model.MainTimerModel;
import com.pd.tongxuetimer.biz.setting.vp.SettingAct;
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
import com.pd.tongxuetimer.orm.object_box.BoxManager;
import com.pd.tongxuetimer.services.timer_service.CDTimerBinder;
import com.pd.tongxuetimer.services.timer_service.TimerService;
import com.pd.tongxuetimer.utils.CDTimer;
import com.pd.tongxuetimer.utils.DownTimer;
import com.pd.tongxuetimer.utils.SPManager;
import com.pd.tongxuetimer.utils.TimeFormatter;
import com.pd.tongxuetimer.utils.WhiteListManager;
import com.pd.tongxuetimer.widgets.ClockView;
import com.pd.tongxuetimer.widgets.dialog.TimerFinishDialog;
import com.pd.tongxuetimer.widgets.dialog.TimerStartDialog;
import com.pd.tongxuetimer.widgets.dialog.UserAgreementDialog;

import java.util.UUID;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen sizing is adapted by height against a design height of 812 dp; see isBaseOnWidth and
 * getSizeInDp at the end.
 */
@Deprecated
public class MainAct extends BaseActivity implements CustomAdapt {

	private static final String TAG = "MainAct";

	/**
	 * Holds the running blink animation so stopBlinkScreen can cancel it; each blinkScreen call
	 * replaces it with a new animator.
	 */
	private ObjectAnimator mBlinkAnimator;
	private ImageView mIvSetting;
	private TextView mTvTime;
	private ImageView mIvScreenOn;
	private ClockView mClockView;
	private Button mBtnDone;
	private Button mBtnAdd5;
	/**
	 * Overlay used for the end-of-countdown blink: blinkScreen gives it the clock colour and
	 * animates its alpha, and stopBlinkScreen makes it transparent again.
	 */
	private ImageView mIvCover;
	private TextView mTvNotice;
	private ImageView mIvClockBg;

	/**
	 * Plain launch intent with no extras.
	 */
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, MainAct.class);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_main;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up first because initData calls setters on mClockView and initClicks
		// creates mDragListener.
		initViews();
		initData();
		// Registered after initData, so mServiceConn already exists when any event handler
		// dereferences it.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy: ");
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Unbinds once and nulls the connection, so delayed runnables and callbacks that check
		// mServiceConn skip the binder after destruction.
		if (!ObjectUtils.isEmpty(mServiceConn)) {
			unbindService(mServiceConn);
			mServiceConn = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-applies the stored keep-screen-on flag on every resume, so a change made while this
		// screen was hidden takes effect.
		readScreenOnStatus();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// While a countdown runs, back opens the home screen instead of finishing. The activity is
		// then not destroyed, and the service stays bound with its listener still attached.
		if (!ObjectUtils.isEmpty(mServiceConn)) {
			if (mServiceConn.isScheduling()) {
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				home.addCategory(Intent.CATEGORY_HOME);
				startActivity(home);
				return;
			}
		}
		super.onBackPressed();
	}

	/**
	 * Binding supplies the binder, and starting it as well keeps the service running independently
	 * of the binding, as Android does for started services.
	 */
	private void bindTimerService() {
		Intent intent = new Intent(this, TimerService.class);
		intent.setAction(Constant.ServiceKeys.TIMER_COUNT);
		bindService(intent, mServiceConn, BIND_AUTO_CREATE);
		startService();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void initViews() {
		mIvSetting = findViewById(R.id.iv_am_setting);
		mTvTime = findViewById(R.id.tv_am_time);
		mIvScreenOn = findViewById(R.id.iv_am_screen_on);
		mClockView = findViewById(R.id.cv_am);
		mBtnDone = findViewById(R.id.btn_am_done);
		mBtnAdd5 = findViewById(R.id.btn_am_add5);
		mIvCover = findViewById(R.id.iv_am_cover);
		mTvNotice = findViewById(R.id.tv_am_notice);
		mIvClockBg = findViewById(R.id.iv_am_clock_bg);
		// Both buttons stay hidden until onDragRelease starts a countdown; onStop and
		// onStopManually hide them again.
		mBtnAdd5.setVisibility(View.GONE);
		mBtnDone.setVisibility(View.GONE);
		initClicks();
	}

	private void initClicks() {
		//点击设置
		mIvSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Settings opens only once the connection object exists; isScheduling reports
				// false while the binder has not yet connected.
				if(mServiceConn != null) {
					boolean isScheduling = mServiceConn.isScheduling();
					SettingAct.actionStart(MainAct.this, isScheduling);
				}
			}
		});

		//点击后延时5分钟
		mBtnAdd5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ignored unless a countdown is running.
				if (!mServiceConn.binder.isScheduling()) {
					return;
				}
				// The button is disabled for one second so rapid taps cannot stack several
				// five-minute additions at once.
				mBtnAdd5.setClickable(false);
				//1秒内无法重复点击
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mBtnAdd5.setClickable(true);
					}
				}, 1000);
				add5Minutes();
			}
		});

		//手动停止倒计时
		mBtnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!mServiceConn.binder.isScheduling()) {
					return;
				}
				//clockview转为0
				mServiceConn.binder.stopTimerManually();
			}
		});

		//切换屏幕亮暗按钮
		mIvScreenOn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Flips the stored keep-screen-on flag; an absent key reads as false, so the first
				// tap turns it on.
				boolean isValuable = SPManager.getInstance().getSettingsSP()
						.getBoolean("key_screen_always_on");
				boolean newValuable = !isValuable;
				SPManager.getInstance().getSettingsSP()
						.put("key_screen_always_on", newValuable);
				setScreenOnStatus(newValuable);
				String text = newValuable ? "已开启屏幕常亮" : "已关闭屏幕常亮";
				showNoticeText(text, mTvNotice, true);

			}
		});


		//监听拖拽
		mDragListener = new ClockViewDragListener();
		// Kept in a field so that tapping an hour numeral can reuse the same release logic.
		mClockView.setDragListener(mDragListener);

		//点击时间字符
		mClockView.setCustomTouchListener(new ClockView.CustomTouchListener() {
			@Override
			public void onTouchTimeText(int index) {
				Log.d(TAG, "onTouchTimeText: 触摸了" + index + "点钟文字");
				// Numerals are 30 degrees apart (360/12). Tapping numeral 3 acts like releasing at
				// 90 degrees; numeral 0 gives 0 degrees, which onDragRelease shows as 1 minute but
				// times as 0 ms.
				float angle = index * 30;
				if (mDragListener != null) {
					mDragListener.onDragRelease(angle);
				}
			}
		});

		//监听扇形指针的旋转
		mClockView.setSweepListener(new ClockView.SweepListener() {
			@Override
			public void onSweep(float angle) {
				Log.d(TAG, "onSweep: " + angle);
				if (angle <= 0.1) {
					if(mServiceConn == null) return;
					mServiceConn.binder.isScheduling();
				}
			}
		});

		///扩大选中的区域
		mClockView.post(new Runnable() {
			@Override
			public void run() {
				// Posted so it runs after layout, when the background's edges are known. The area
				// is widened 50 px left and right and 200 px downward, and touches mClockView gets
				// inside it are routed to mIvClockBg.
				Rect bounds = new Rect();

				bounds.left = mIvClockBg.getLeft() - 50;

				bounds.top = mIvClockBg.getTop();

				bounds.right = mIvClockBg.getRight() + 50;

				bounds.bottom = mIvClockBg.getBottom() + 200;

				TouchDelegate touchDelegate = new TouchDelegate(bounds,
						mIvClockBg);

				mClockView.setTouchDelegate(touchDelegate);
			}
		});
	}

	@Override
	protected void initData() {
		//是否第一次启动
		long firstLaunch = SPManager.getInstance().getFirstLaunchSP()
				.getLong("key_first_launch", 0);
		boolean hasAgreedUserAgreement = SPManager.getInstance().getFirstLaunchSP()
				.getBoolean("key_agreed");
		// The launch time is written unconditionally just below, so after the first run this check
		// depends only on whether key_agreed was saved.
		if (firstLaunch == 0 || !hasAgreedUserAgreement) {
			//弹出窗口提示用户协议
			showUserAgreementDialog();
		}
		//颜色
		String shaderColor = SPManager.getInstance().getSettingsSP()
				.getString("key_clock_color");
		// Each init method below falls back to a default value when the stored string is empty.
		initShaderColor(shaderColor);

		//白噪音
		String whiteNoise = SPManager.getInstance().getSettingsSP()
				.getString("key_white_noise");
		initWhiteNoise(whiteNoise);

		//提示音
		String noticeVoice = SPManager.getInstance().getSettingsSP()
				.getString("key_notice_voice");
		initNoticeSound(noticeVoice);

		//提示音时长
		String noticeLength = SPManager.getInstance().getSettingsSP()
				.getString("key_notice_length");
		initNoticeDuration(noticeLength);

		//是否闪屏
		boolean screenBlink = SPManager.getInstance().getSettingsSP()
				.getBoolean("key_blink_at_the_end");
		initScreenBlink(screenBlink);

		//时间周期
		String timePeriod = SPManager.getInstance().getSettingsSP()
				.getString("key_time_period");
		initTimePeriod(timePeriod);

		// Written after the first-launch check, so that check sees 0 only on the very first run.
		SPManager.getInstance().getFirstLaunchSP()
				.put("key_first_launch", System.currentTimeMillis());

		// The connection must exist before bindTimerService hands it to bindService.
		// mTimerListener is created next but reaches the service only when onDragRelease starts a
		// countdown.
		mServiceConn = new TimerServiceConn();

		//计时器
		mTimerListener = new TimerListener();
		//绑定并启动计时服务
		bindTimerService();
	}

	private void requestWhiteList() {
		// Battery-optimisation exemption only exists from API 23, and the prompt appears only when
		// the app is not already exempt.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!WhiteListManager.isIgnoringBatteryOptimizations(Utils.getApp())) {
				new AlertDialog.Builder(this)
						.setTitle("")
						.setMessage("为保证计时器的稳定运行，请允许授权优化电池选项")
						.setPositiveButton("去授权", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								WhiteListManager.requestIngoreBatteryOptimizations(Utils.getApp());
							}
						})
						.show();
			}
		}
	}

	/**
	 * Matches the stored description against each TimePeriod; empty means PERIOD60, and an
	 * unmatched string leaves the clock's period unchanged.
	 */
	private void initTimePeriod(String timePeriod) {
		if (TextUtils.isEmpty(timePeriod)) {
			timePeriod = ClockView.TimePeriod.PERIOD60.getDesc();
		}
		for (ClockView.TimePeriod period : ClockView.TimePeriod.values()) {
			if (period.getDesc().equals(timePeriod)) {
				mClockView.setTimePeriod(period);
				break;
			}
		}
	}

	private void initScreenBlink(boolean screenBlink) {
		mScreenBlink = screenBlink;
	}

	/**
	 * Empty means NOTICE_DURATION_10; an unmatched string leaves mNoticeDuration unchanged, which
	 * is 0 on the first call from initData.
	 */
	private void initNoticeDuration(String noticeLength) {
		if (TextUtils.isEmpty(noticeLength)) {
			noticeLength = NoticeDurationEnum.NOTICE_DURATION_10.getDesc();
		}
		for (NoticeDurationEnum durationEnum : NoticeDurationEnum.values()) {
			if (durationEnum.getDesc().equals(noticeLength)) {
				mNoticeDuration = durationEnum.getDuration();
				break;
			}
		}

	}

	/**
	 * Each call builds a new SongInfo with a random id. If no name matches, mNoticeSoundInfo keeps
	 * its previous value, null on the first call.
	 */
	private void initNoticeSound(String noticeVoice) {
		if (TextUtils.isEmpty(noticeVoice)) {
			noticeVoice = NoticeSoundEnum.NOTICE_SOUND_DEFAULT.getName();
		}
		for (NoticeSoundEnum soundEnum : NoticeSoundEnum.values()) {
			if (soundEnum.getName().equals(noticeVoice)) {
				String url = soundEnum.getMediaUrl();
				mNoticeSoundInfo = new SongInfo();
				mNoticeSoundInfo.setSongId(UUID.randomUUID().toString());
				mNoticeSoundInfo.setSongName("");
				mNoticeSoundInfo.setSongUrl(url);
				break;
			}
		}
	}


	/**
	 * Empty means WHITE_NOISE_5_NOISE. The SongInfo built here is the one passed to the binder at
	 * countdown start and later changed in place by onEventWhiteNoiseChange.
	 */
	private void initWhiteNoise(String whiteNoise) {
		if (TextUtils.isEmpty(whiteNoise)) {
			whiteNoise = WhiteNoiseEnum.WHITE_NOISE_5_NOISE.getName();
		}
		for (WhiteNoiseEnum noiseEnum : WhiteNoiseEnum.values()) {
			if (noiseEnum.getName().equals(whiteNoise)) {
				String url = noiseEnum.getMediaUrl();
				mWhiteNoiseInfo = new SongInfo();
				mWhiteNoiseInfo.setSongId("1000");
				mWhiteNoiseInfo.setSongName("");
				mWhiteNoiseInfo.setSongUrl(url);
				break;
			}
		}
	}

	/**
	 * Empty or unknown colour names fall back to RED.
	 */
	private void initShaderColor(String timeColor) {
		if (StringUtils.isEmpty(timeColor)) {
			timeColor = ClockView.ShaderColor.RED.getName();
		}
		if (timeColor.equals(ClockView.ShaderColor.RED.getName())) {
			mClockView.setShaderColor(ClockView.ShaderColor.RED);
		} else if (timeColor.equals(ClockView.ShaderColor.BLUE.getName())) {
			mClockView.setShaderColor(ClockView.ShaderColor.BLUE);
		} else if (timeColor.equals(ClockView.ShaderColor.YELLOW.getName())) {
			mClockView.setShaderColor(ClockView.ShaderColor.YELLOW);
		} else {
			mClockView.setShaderColor(ClockView.ShaderColor.RED);
		}
	}

	private void readScreenOnStatus() {
		boolean valuable = SPManager.getInstance().getSettingsSP()
				.getBoolean("key_screen_always_on");
		setScreenOnStatus(valuable);
	}

	/**
	 * The icon and the window flag always change together; FLAG_KEEP_SCREEN_ON applies only while
	 * this window is visible.
	 */
	private void setScreenOnStatus(boolean valuable) {
		if (valuable) {
			mIvScreenOn.setImageResource(R.mipmap.ic_screen_on_enabled);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			mIvScreenOn.setImageResource(R.mipmap.ic_screen_on_disabled);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	private void showNoticeText(String text, TextView showTextView, boolean delay) {
		// Alpha is reset to 1 on every call, so text shown during an earlier fade becomes fully
		// visible again.
		showTextView.setAlpha(1f);
		showTextView.setText(text);
		// Without delay the text stays visible, which suits onDrag updating it continuously; with
		// delay it fades linearly to transparent over 3 seconds.
		if (!delay) {
			showTextView.clearAnimation();
		} else {
			showTextView.animate().alpha(0f)
					.setInterpolator(new LinearInterpolator())
					.setDuration(3000)
					.start();

		}
	}

	private void startService() {
		startService(new Intent(this, TimerService.class));
	}

	private void add5Minutes() {
		// Five minutes in degrees is 30 on PERIOD60 (6 per minute), 15 on PERIOD120 and 7.5 on
		// PERIOD240.
		float addDegree = 30;
		if (mClockView.getTimePeriod() == ClockView.TimePeriod.PERIOD60) {
			addDegree = 30;
		} else if (mClockView.getTimePeriod() == ClockView.TimePeriod.PERIOD120) {
			addDegree = 15;
		} else if (mClockView.getTimePeriod() == ClockView.TimePeriod.PERIOD240) {
			addDegree = 7.5f;
		}

		float curr = mClockView.getSweepAngle();
		// Caps the sweep at a full turn, for example at 350 degrees on PERIOD60 only 10 degrees
		// are added.
		if (curr + addDegree > 360) {
			addDegree = 360 - curr;
		}
		mClockView.addAngle(addDegree);
		// The new total in milliseconds is the whole sweep divided by the period's degrees per
		// second, times 1000.
		mServiceConn.binder.setTotalTime(Math.round((curr + addDegree) * 1000 / mClockView.getTimePeriod().getOneSecAngle()));
	}

	@Deprecated
	private void vibrate(long duration, long[] pattern) {
		// The pattern repeats from index 0 until the posted cancel fires after duration ms.
		VibrateUtils.vibrate(pattern, 0);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				VibrateUtils.cancel();
			}
		}, duration);
	}

	@Deprecated
	private void stopVibrate() {
		VibrateUtils.cancel();
	}

	@Deprecated
	private void playWhiteNoise(SongInfo info) {
		StarrySky.with().playMusicByInfo(info);
	}

	@Deprecated
	private void stopWhiteNoise() {
		// Pauses only if playing, then stops and empties the playlist, so the next play starts
		// from a fresh list.
		if (StarrySky.with().isPlaying()) {
			StarrySky.with().pauseMusic();
		}
		StarrySky.with().stopMusic();
		StarrySky.with().clearPlayList();
	}

	private void blinkScreen() {
		// Index 0 of the colour array is replaced by full opacity; indices 1 to 3 supply red,
		// green and blue.
		int[] argb = mClockView.getShaderColor().getArgb();
		mIvCover.setBackgroundColor(Color.argb(255, argb[1], argb[2], argb[3]));

		// Fades the cover from transparent to opaque over 2 seconds and back, repeating until
		// stopBlinkScreen cancels it.
		mBlinkAnimator = ObjectAnimator.ofFloat(mIvCover, "alpha", 0.0f, 1.0f);
		mBlinkAnimator.setDuration(2000);
		mBlinkAnimator.setRepeatMode(ValueAnimator.REVERSE);
		mBlinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mBlinkAnimator.start();
	}

	private void stopBlinkScreen() {
		if (mBlinkAnimator != null) {
			mBlinkAnimator.cancel();
		}
		// Cancel leaves alpha where the animation stopped; the transparent background hides the
		// cover regardless.
		mIvCover.setBackgroundColor(Color.TRANSPARENT);
	}

	private ClockViewDragListener mDragListener;
	/**
	 * Translates dial gestures into minutes: onDrag previews the starting time while dragging, and
	 * onDragRelease starts the countdown or changes its total.
	 */
	private class ClockViewDragListener implements ClockView.DragListener {

		/**
		 * 释放回调
		 *
		 * @param angle 扇形指针结束位置的角度
		 */
		@Override
		public void onDragRelease(float angle) {
			Log.d(TAG, "onDragRelease angle : " + angle);
			// Degrees per minute for each period: 360/60 = 6, 360/120 = 3, 360/240 = 1.5. An
			// unknown period keeps the PERIOD60 values.
			float timeRatio = 6;
			int totalMinute = 60;
			if (mClockView.getTimePeriod() == ClockView.TimePeriod.PERIOD60) {
				timeRatio = 6;
				totalMinute = 60;
			} else if (mClockView.getTimePeriod() == ClockView.TimePeriod.PERIOD120) {
				timeRatio = 3;
				totalMinute = 120;
			} else if (mClockView.getTimePeriod() == ClockView.TimePeriod.PERIOD240) {
				timeRatio = 1.5f;
				totalMinute = 240;
			}

			int minutes = Math.round(angle / timeRatio);
			// Only the displayed minutes are floored at 1; millis below uses the raw angle.
			if (minutes == 0) {
				minutes = 1;
			}

			float ratio = angle / 360;
			// Same time as angle/timeRatio but unrounded, e.g. 91 degrees on PERIOD60 shows 15
			// minutes yet sets 60 * 91/360 * 60000 = 910,000 ms.
			long millis = Math.round(totalMinute * ratio * 60 * 1000);

			// 开始倒计时
			if (mServiceConn != null && mServiceConn.binder != null) {
				//停掉计时，开始计时
				if (!mServiceConn.binder.isScheduling()) {
					//播放白噪音
					mServiceConn.binder.playWhiteNoise(mWhiteNoiseInfo);
					// Only an idle timer is started, together with its white noise, and it starts
					// before the total time is set. Releasing during a countdown just resets the
					// total without restarting.
					mServiceConn.binder.startTimer(mTimerListener);
				}
				mServiceConn.binder.setTotalTime(millis);
				mBtnAdd5.setVisibility(View.VISIBLE);
				mBtnDone.setVisibility(View.VISIBLE);
				// Stops any vibration still running from a previous finish.
				mServiceConn.binder.cancelVibrate();
				showNoticeText("从" + minutes + "分钟开始计时", mTvNotice, true);

				//保持钟盘的拖拽状态
				mClockView.setSweepAngle(angle);

			}
		}

		@Override
		public void onDrag(float angle) {
			// Every drag callback fires a 100 ms vibration, so feedback repeats as the sector
			// moves.
			Log.d(TAG, "onDrag: " + angle);
			//震动
			if (mServiceConn != null && mServiceConn.binder != null) {
				mServiceConn.binder.vibrate(100, GlobalConstants.DRAG_VIBRATE_PATTERN);
			}

			double timeRatio = 6;
			if (mClockView.getTimePeriod() == ClockView.TimePeriod.PERIOD60) {
				timeRatio = 6;
			} else if (mClockView.getTimePeriod() == ClockView.TimePeriod.PERIOD120) {
				timeRatio = 3;
			} else if (mClockView.getTimePeriod() == ClockView.TimePeriod.PERIOD240) {
				timeRatio = 1.5;
			}
			// Same degrees-per-minute mapping as onDragRelease, floored at 1 minute for display.
			long minutes = Math.round(angle / timeRatio);
			if (minutes == 0) {
				minutes = 1;
			}
			showNoticeText("从" + minutes + "分钟开始计时", mTvNotice, false);
		}
	}

	//倒计时监听
	private CDTimer.Listener mTimerListener;
	/**
	 * Receives the service's countdown callbacks; each one updates this activity's views and, at
	 * the end, raises the finish alerts.
	 */
	private class TimerListener implements CDTimer.Listener {
		@Override
		public void onStart(long startMillis) {
			Log.d(TAG, "onStart: startMillis: " + startMillis);
		}

		@Override
		public void onTick(long countTimeMs, long startMillis) {
			Log.d(TAG, "onTick: millis: " + countTimeMs + " startMillis: " + startMillis);
			// Elapsed milliseconds are truncated to whole seconds for display.
			mTvTime.setText("已用时: " + TimeFormatter.secToTime(countTimeMs / 1000));
			//指针逆时针旋转
			float currAngle = mClockView.getSweepAngle();
			// Per-tick step: 0.1 degree is 360 degrees over 3600 s, which is one second's share on
			// PERIOD60 if ticks come once a second. An unknown period leaves 0, so the dial does
			// not move.
			double onesAngle = 0;
			if (mClockView.getTimePeriod() == ClockView.TimePeriod.PERIOD60) {
				onesAngle = 0.1;
			} else if (mClockView.getTimePeriod() == ClockView.TimePeriod.PERIOD120) {
				onesAngle = 0.05;
			} else if (mClockView.getTimePeriod() == ClockView.TimePeriod.PERIOD240) {
				onesAngle = 0.025;
			}
			double rotateAngle = currAngle - onesAngle;
			Log.d(TAG, "onInterval: sweepangle: " + rotateAngle
					+ " currAngle: " + currAngle
					+ " onesAngle: " + onesAngle
					+ " timePeriod: " + mClockView.getTimePeriod());

			mClockView.setSweepAngle((float) rotateAngle);
		}

		@Override
		public void onStop(long startMillis, long endMillis) {
			Log.d(TAG, "onStop: startMillis: " + startMillis + " endMillis: " + endMillis);

			//提示音和震动
			if (mServiceConn != null) {
				// Sound and vibration are meant to last mNoticeDuration seconds; the delayed
				// runnable below ends them together with the blink.
				mServiceConn.binder.playNoticeSound(mNoticeSoundInfo);
				mServiceConn.binder.vibrate(mNoticeDuration * 1000, GlobalConstants.DEFAULT_VIBRATE_PATTERN);
			}

			//闪屏
			if (mScreenBlink) {
				blinkScreen();
			}
			//提示时长结束后停止提示音、震动和闪屏
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Rechecked because onDestroy may null the connection before this delayed
					// runnable fires.
					if (mServiceConn != null) {
						mServiceConn.binder.stopNoticeSound();
						mServiceConn.binder.cancelVibrate();
						stopBlinkScreen();
					}
				}
			}, mNoticeDuration * 1000);


			//弹出弹窗
			TimerFinishDialog.newInstance(new MainTimerModel().generateRecord(startMillis, endMillis), new TimerFinishDialog.Listener() {
				// Closing the finish dialog re-enables dragging and stops white noise, vibration
				// and blinking, any of which may still be running.
				@Override
				public void onClickClose(TimerFinishDialog dialog) {
					mClockView.setDraggable(true);
					if (mServiceConn != null) {
						mServiceConn.binder.stopWhiteNoise();
						mServiceConn.binder.cancelVibrate();
						stopBlinkScreen();
					}
				}
			}).show(getSupportFragmentManager(), "TimerFinishDialog");

			// Dragging stays locked until the finish dialog is closed, so no new countdown can be
			// set while the alert is showing.
			mClockView.setDraggable(false);
			mBtnAdd5.setVisibility(View.GONE);
			mBtnDone.setVisibility(View.GONE);


		}

		@Override
		public void onStopManually(long startMillis, long endMillis) {
			// A manual stop plays no notice sound, vibration or blink; white noise stops at once,
			// and the dial resets even before the dialog is closed.
			Log.d(TAG, "onCancel: startTime: " + startMillis + " endTime: " + endMillis);

			//停止可能存在的白噪音
			if (mServiceConn != null) {
				mServiceConn.binder.stopWhiteNoise();
			}
			// 点击弹窗的关闭按钮 停止可能存在的震动和白噪音

			TimerFinishDialog.newInstance(new MainTimerModel().generateRecord(startMillis, endMillis), new TimerFinishDialog.Listener() {
				@Override
				public void onClickClose(TimerFinishDialog dialog) {
					mClockView.sweepToZero();
					mClockView.setDraggable(true);
					if (mServiceConn != null) {
						mServiceConn.binder.stopWhiteNoise();
						mServiceConn.binder.cancelVibrate();
					}
				}
			}).show(getSupportFragmentManager(), "TimerFinishDialog");
			//指针回弹至初始状态
			mClockView.sweepToZero();
			// Dragging is re-enabled immediately here, unlike after a natural finish, which waits
			// for the dialog to close.
			mClockView.setDraggable(true);
			mBtnDone.setVisibility(View.GONE);
			mBtnAdd5.setVisibility(View.GONE);
		}

		/**
		 * Saves a record with an empty description into the ObjectBox store, logs every stored
		 * record, and returns the saved entity.
		 */
		private RecordEntity generateRecord(long startTime, long finishTime) {
			RecordEntity record = new RecordEntity();
			record.description = "";
			record.startMillis = startTime;
			record.endMillis = finishTime;
			BoxManager.get().boxFor(RecordEntity.class).put(record);
			Log.d(TAG, "generateRecord: " + CollectionUtils.toString(BoxManager.get().boxFor(RecordEntity.class).getAll()));
			return record;
		}
	}

	/**
	 * Listener for the older DownTimer, built from the same alert and dial steps as TimerListener.
	 */
	@Deprecated
	private class TimerListenerOld implements DownTimer.TimeListener {
		@Override
		public void onFinish(long startTime, long finishTime) {
			//闪屏
			if (mScreenBlink) {
				blinkScreen();
			}

			if (mServiceConn != null) {
				mServiceConn.binder.playNoticeSound(mNoticeSoundInfo);
				mServiceConn.binder.vibrate(mNoticeDuration * 1000, GlobalConstants.DEFAULT_VIBRATE_PATTERN);
			}


			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mServiceConn != null) {
						mServiceConn.binder.stopNoticeSound();
						mServiceConn.binder.cancelVibrate();
						stopBlinkScreen();
					}
				}
			}, mNoticeDuration * 1000);

			// The dialog records the current wall-clock time rather than the finishTime passed in.
			long currentTimeMillis = System.currentTimeMillis();
			//弹窗提示，点击关闭后停止可能存在的震动、白噪音和闪屏
			TimerFinishDialog.newInstance(generateRecord(startTime, currentTimeMillis), new TimerFinishDialog.Listener() {
				@Override
				public void onClickClose(TimerFinishDialog dialog) {
					if (mServiceConn != null) {
						mServiceConn.binder.stopWhiteNoise();
						mServiceConn.binder.cancelVibrate();
						stopBlinkScreen();
					}
				}
			}).show(getSupportFragmentManager(), "TimerFinishDialog");

			mClockView.setDraggable(true);
			mBtnAdd5.setVisibility(View.GONE);
			mBtnDone.setVisibility(View.GONE);
			Log.d(TAG, "onFinish: finishTime: " + currentTimeMillis);
		}

		@Override
		public void onInterval(long startMillis) {
			// Elapsed seconds are taken from the wall clock instead of a count passed by the
			// timer.
			int seconds = (int) ((System.currentTimeMillis() - startMillis) / 1000);
			mTvTime.setText("已用时: " + TimeFormatter.secToTime(seconds));
			//指针逆时针旋转
			float currAngle = mClockView.getSweepAngle();
			double onesAngle = 0;
			if (mClockView.getTimePeriod() == ClockView.TimePeriod.PERIOD60) {
				onesAngle = 0.1;
			} else if (mClockView.getTimePeriod() == ClockView.TimePeriod.PERIOD120) {
				onesAngle = 0.05;
			} else if (mClockView.getTimePeriod() == ClockView.TimePeriod.PERIOD240) {
				onesAngle = 0.025;
			}
			double rotateAngle = currAngle - onesAngle;
			Log.d(TAG, "onInterval: sweepangle: " + rotateAngle
					+ " currAngle: " + currAngle
					+ " onesAngle: " + onesAngle
					+ " timePeriod: " + mClockView.getTimePeriod());

			mClockView.setSweepAngle((float) rotateAngle);
		}

		@Override
		public void onCancel(long startTime, long finishTime) {
			Log.d(TAG, "onCancel: startTime: " + startTime + " endTime: " + finishTime);

			//停止可能存在的白噪音
			if (mServiceConn != null) {
				mServiceConn.binder.stopWhiteNoise();
			}
			// 点击弹窗的关闭按钮 停止可能存在的震动和白噪音
			TimerFinishDialog.newInstance(generateRecord(startTime, finishTime), new TimerFinishDialog.Listener() {
				@Override
				public void onClickClose(TimerFinishDialog dialog) {
					if (mServiceConn != null) {
						mServiceConn.binder.stopWhiteNoise();
						mServiceConn.binder.cancelVibrate();
					}
				}
			}).show(getSupportFragmentManager(), "TimerFinishDialog");

			//指针回弹至初始状态
			mClockView.sweepToZero();
			mClockView.setDraggable(true);
			mBtnDone.setVisibility(View.GONE);
			mBtnAdd5.setVisibility(View.GONE);
		}

		private RecordEntity generateRecord(long startTime, long finishTime) {
			RecordEntity record = new RecordEntity();
			record.description = "";
			record.startMillis = startTime;
			record.endMillis = finishTime;
			BoxManager.get().boxFor(RecordEntity.class).put(record);
			Log.d(TAG, "generateRecord: " + CollectionUtils.toString(BoxManager.get().boxFor(RecordEntity.class).getAll()));
			return record;
		}
	}


	private boolean mScreenBlink;
	private SongInfo mWhiteNoiseInfo;
	/**
	 * Notice length in seconds; callers multiply it by 1000 for the vibration and the delayed
	 * stop.
	 */
	private int mNoticeDuration;
	private SongInfo mNoticeSoundInfo;
	private TimerStartDialog mTimerStartDialog;

	/**
	 * Agree saves key_agreed and dismisses; disagree finishes the activity, so key_agreed stays
	 * unset and the dialog appears again next launch.
	 */
	private void showUserAgreementDialog() {

		UserAgreementDialog dialog = UserAgreementDialog.newInstance(new UserAgreementDialog.BtnClickListener() {
			@Override
			public void onClickAgree(UserAgreementDialog dialog) {
				//记录已同意
				SPManager.getInstance().getFirstLaunchSP().put("key_agreed", true);
				// The agreement is saved before dismissing, so it persists even if the activity
				// goes away right after.
				dialog.dismiss();
			}

			@Override
			public void onClickDisagree(UserAgreementDialog dialog) {
				finish();
			}
		});
		dialog.show(getSupportFragmentManager(), "userAgreementDialog");
	}




	private TimerServiceConn mServiceConn;

	/**
	 * Keeps the service binder, which stays null until onServiceConnected; onServiceDisconnected
	 * does not clear it.
	 */
	private class TimerServiceConn implements ServiceConnection {
		private CDTimerBinder binder;

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			Log.d(TAG, "onServiceConnected: " + componentName + iBinder);
			binder = (CDTimerBinder) iBinder;

		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			Log.d(TAG, "onServiceDisconnected: " + componentName);

		}

		/**
		 * Null-safe check: false until the binder has connected.
		 */
		public boolean isScheduling() {
			return binder != null && binder.isScheduling();
		}
	}

	@Subscribe
	public void onEventColorChange(ColorChangeEvent event){
		initShaderColor(event.getColor());
	}

	@Subscribe
	public void onEventWhiteNoiseChange(WhiteNoiseChangeEvent event){
		Log.d(TAG, "onEventWhiteNoiseChange: " + event.getNoiseUrl());
		// Before the binder connects the change is dropped. While counting, a different URL
		// restarts playback at once and the same URL does nothing; when idle, only the URL is
		// stored for the next start.
		if (mServiceConn.binder != null) {
			if (mServiceConn.binder.isScheduling()) {
				//正在倒计时的时候 停掉白噪音 立刻更换
				if (mWhiteNoiseInfo.getSongUrl().equals(event.getNoiseUrl())) {
					//无需切换
					return;
				}
				mWhiteNoiseInfo.setSongUrl(event.getNoiseUrl());
				mServiceConn.binder.stopWhiteNoise();
				mServiceConn.binder.playWhiteNoise(mWhiteNoiseInfo);
			} else {
				//没有开始倒计时 只设置
				mWhiteNoiseInfo.setSongUrl(event.getNoiseUrl());
			}
		}
	}

	//预览
	@Subscribe
	public void onEventNoticeSoundChange(NoticeSoundChangeEvent event){
		Log.d(TAG, "onEventNoticeSoundChange: " + event.getSoundUrl());
		if (mServiceConn.binder != null) {
			// Changes the stored notice sound and previews it immediately; dropped before the
			// binder connects.
			mNoticeSoundInfo.setSongUrl(event.getSoundUrl());
			mServiceConn.binder.previewNoticeSound(mNoticeSoundInfo);
		}
	}

	@Subscribe
	public void onEventNoticeDurationChange(NoticeDurationChangeEvent event){
		Log.d(TAG, "onEventNoticeDurationChange: " + event.getDuration());
		// Applies from the next finish; a finish already alerting keeps the delay it scheduled.
		mNoticeDuration = event.getDuration();
	}

	@Subscribe
	public void onEventScreenBlinkChange(ScreenBlinkChangeEvent event){
		Log.d(TAG, "onEventScreenBlink: " + event.isBlink());
		// Read by onStop at the next finish.
		mScreenBlink = event.isBlink();
	}

	@Subscribe
	public void onEventKeepScreenOnChange(KeepScreenOnEvent event){
		Log.d(TAG, "onEventKeepScreenOnChange: " + event.isKeepScreenOn());
		setScreenOnStatus(event.isKeepScreenOn());
	}

	@Subscribe
	public void onEventTimePeriodChange(TimePeriodChangeEvent event){
		Log.d(TAG, "onEventTimePeriodChange: " + event.getPeriod());
		// A running countdown keeps its period, since onTick's per-tick step depends on it.
		if (mServiceConn != null && mServiceConn.isScheduling()) {
			return;
		}
		//只改变时间周期
		mClockView.setTimePeriod(event.getPeriod());
	}

	@Subscribe
	public void onEventWhiteNoisePreview(WhiteNoisePreviewEvent event){
		Log.d(TAG, "onEventWhiteNoisePreview: " + event);
		if (mServiceConn != null && mServiceConn.binder != null) {
			// Previews are ignored during a countdown. Otherwise a fresh SongInfo plays the given
			// URL through the notice-sound channel, and cancelling stops that channel.
			if(mServiceConn.binder.isScheduling()) {
				return;
			}
			if (event.isPreview()) {
				//预览
				SongInfo info = new SongInfo();
				info.setSongUrl(event.getUrl());
				info.setSongId(UUID.randomUUID().toString());
				info.setSongName("");
				mServiceConn.binder.previewNoticeSound(info);
			} else {
				//取消预览 需要停止语音
				mServiceConn.binder.stopNoticeSound();
			}

		}
	}
	//适配
	@Override
	public boolean isBaseOnWidth() {
		// False makes the screen adapt to height, using the 812 dp design height returned below.
		return false;
	}
	@Override
	public float getSizeInDp() {
		return 812;

	}
}
