/*
 * Shows six white-noise choices and a play/pause toggle, keeps the chosen noise in the settings
 * preferences and drives the shared SoundManager. onCreateView inflates the layout, initViews
 * binds and labels the choice buttons and wires their clicks, the fragment registers on EventBus,
 * and initData restores the saved choice through selectItem. Choosing a button saves the name
 * under "key_white_noise" and hands it to SoundManager, then selectAndPlay starts or restarts
 * playback by simulating taps on the play and pause buttons. Which of those two buttons is visible
 * stands for the play state. WhiteNoisePlayEvent posts only flip the buttons and report analytics,
 * without touching SoundManager.
 */
package com.pd.tongxuetimer.biz.main_white_noise;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pd.tongxuetimer.R;
import com.pd.tongxuetimer.base.BaseApp;
import com.pd.tongxuetimer.base.BaseFragment;
import com.pd.tongxuetimer.enums.WhiteNoiseEnum;
import com.pd.tongxuetimer.event.WhiteNoisePlayEvent;
import com.pd.tongxuetimer.utils.SPManager;
import com.pd.tongxuetimer.utils.UMUtils;
import com.pd.tongxuetimer.utils.sound_manager.SoundManager;
import com.pd.tongxuetimer.widgets.ChoiceStateButton;
import com.pd.tongxuetimer.widgets.WaveView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainWhiteNoiseFrag extends BaseFragment {
    private static final String TAG = "MainWhiteNoiseFrag";
    private ImageView mIvPause, mIvPlay;
    private WaveView mWaveView;
    private ChoiceStateButton mCsb0, mCsb1, mCsb2, mCsb3, mCsb4, mCsb5;
    /**
     * Name of the current noise, kept equal to the "key_white_noise" preference by selectItem and
     * used in the analytics key built by the play and pause handlers.
     */
    private String whiteNoise;

    public static MainWhiteNoiseFrag newInstance() {
        return new MainWhiteNoiseFrag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.frag_main_white_noise, container, false);
        initViews(mRoot);
        // Registration comes after initViews, so the button fields are already bound when an event
        // reaches onEventWhiteNoisePlay, which uses them.
        EventBus.getDefault().register(this);
        // initData runs last because selectItem checks the buttons bound in initViews.
        initData();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so events stop once the views the handler
        // updates are destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initViews(View view) {
        mIvPause = view.findViewById(R.id.iv_fmw_pause);
        mIvPlay = view.findViewById(R.id.iv_fmw_play);
        mWaveView = view.findViewById(R.id.wave_fmw);
        mCsb0 = view.findViewById(R.id.csb_fmw_0);
        mCsb1 = view.findViewById(R.id.csb_fmw_1);
        mCsb2 = view.findViewById(R.id.csb_fmw_2);
        mCsb3 = view.findViewById(R.id.csb_fmw_3);
        mCsb4 = view.findViewById(R.id.csb_fmw_4);
        mCsb5 = view.findViewById(R.id.csb_fmw_5);
        // Button labels are the enum names, the same strings initData compares against the stored
        // preference and selectItem saves back.
        mCsb0.setText(WhiteNoiseEnum.WHITE_NOISE_0_RAIN.getName());
        mCsb1.setText(WhiteNoiseEnum.WHITE_NOISE_1_SEA.getName());
        mCsb2.setText(WhiteNoiseEnum.WHITE_NOISE_2_NIGHT.getName());
        mCsb3.setText(WhiteNoiseEnum.WHITE_NOISE_3_FIRE.getName());
        mCsb4.setText(WhiteNoiseEnum.WHITE_NOISE_4_THUNDER.getName());
        mCsb5.setText(WhiteNoiseEnum.WHITE_NOISE_5_NOISE.getName());

        initClicks();
    }

    @Override
    protected void initData() {
        whiteNoise = SPManager.getInstance().getSettingsSP().getString("key_white_noise");
        // A missing or empty preference falls back to the last entry, index 5.
        if (TextUtils.isEmpty(whiteNoise)) {
            whiteNoise = WhiteNoiseEnum.WHITE_NOISE_5_NOISE.getName();
        }
        // The stored name is matched against each enum name in turn. Any value that matches none
        // also lands on index 5 through the final else.
        if (whiteNoise.equals(WhiteNoiseEnum.WHITE_NOISE_0_RAIN.getName())) {
            selectItem(0);
        } else if (whiteNoise.equals(WhiteNoiseEnum.WHITE_NOISE_1_SEA.getName())) {
            selectItem(1);
        } else if (whiteNoise.equals(WhiteNoiseEnum.WHITE_NOISE_2_NIGHT.getName())) {
            selectItem(2);
        } else if (whiteNoise.equals(WhiteNoiseEnum.WHITE_NOISE_3_FIRE.getName())) {
            selectItem(3);
        } else if (whiteNoise.equals(WhiteNoiseEnum.WHITE_NOISE_4_THUNDER.getName())) {
            selectItem(4);
        } else {
            selectItem(5);
        }
    }

    private void initClicks() {
        // Start in the stopped state with only play shown. selectAndPlay reads this visibility to
        // decide whether sound is playing.
        mIvPause.setVisibility(View.GONE);
        mCsb0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAndPlay(0);
            }
        });
        mCsb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAndPlay(1);
            }
        });
        mCsb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAndPlay(2);
            }
        });
        mCsb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAndPlay(3);
            }
        });
        mCsb4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAndPlay(4);
            }
        });
        mCsb5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAndPlay(5);
            }
        });

        mIvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sound starts before the buttons swap and the analytics entry is sent.
                SoundManager.getInstance().play();
                onPlayClicked(v);
            }
        });
        mIvPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().stop();
                onPauseClicked(v);
            }
        });
    }

    private void onPauseClicked(View v) {
        mIvPause.setVisibility(View.GONE);
        mIvPlay.setVisibility(View.VISIBLE);

        // Pause stays unclickable for 500 ms after a stop, so a quick play-then-pause sequence
        // cannot stop the sound again inside that window. The Runnable goes to the view's Handler,
        // so it runs on the UI thread.
        mIvPause.setClickable(false);
        v.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mIvPause.setClickable(true);
            }
        }, 500);

        // Analytics entry whose key is "BaiZaoYin-" plus the current noise name and whose value
        // marks a stop.
        Map<String, String> map = new HashMap<>();
        map.put("BaiZaoYin-"+whiteNoise, "停止");
        UMUtils.getInstance(BaseApp.getContext()).funcNum(map);
    }

    private void onPlayClicked(View v) {
        mIvPlay.setVisibility(View.GONE);
        mIvPause.setVisibility(View.VISIBLE);

        // Same 500 ms lock as onPauseClicked, applied to play after a start.
        mIvPlay.setClickable(false);
        v.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mIvPlay.setClickable(true);
            }
        }, 500);

        Map<String, String> map = new HashMap<>();
        map.put("BaiZaoYin-"+whiteNoise, "播放");
        UMUtils.getInstance(BaseApp.getContext()).funcNum(map);
    }

    /**
     * Checks exactly one button. Positions 0 to 4 map to their own enum entries, and any other
     * value, including 5 or a negative, selects the last. It then saves the name, updates
     * whiteNoise and passes it to SoundManager without starting playback.
     */
    private void selectItem(int position) {
        String whiteValue;
        switch (position) {
            case 0:
                mCsb0.setChecked(true);
                mCsb1.setChecked(false);
                mCsb2.setChecked(false);
                mCsb3.setChecked(false);
                mCsb4.setChecked(false);
                mCsb5.setChecked(false);
                whiteValue = WhiteNoiseEnum.WHITE_NOISE_0_RAIN.getName();
                break;
            case 1:
                mCsb0.setChecked(false);
                mCsb1.setChecked(true);
                mCsb2.setChecked(false);
                mCsb3.setChecked(false);
                mCsb4.setChecked(false);
                mCsb5.setChecked(false);
                whiteValue = WhiteNoiseEnum.WHITE_NOISE_1_SEA.getName();
                break;
            case 2:
                mCsb0.setChecked(false);
                mCsb1.setChecked(false);
                mCsb2.setChecked(true);
                mCsb3.setChecked(false);
                mCsb4.setChecked(false);
                mCsb5.setChecked(false);
                whiteValue = WhiteNoiseEnum.WHITE_NOISE_2_NIGHT.getName();
                break;
            case 3:
                mCsb0.setChecked(false);
                mCsb1.setChecked(false);
                mCsb2.setChecked(false);
                mCsb3.setChecked(true);
                mCsb4.setChecked(false);
                mCsb5.setChecked(false);
                whiteValue = WhiteNoiseEnum.WHITE_NOISE_3_FIRE.getName();
                break;
            case 4:
                mCsb0.setChecked(false);
                mCsb1.setChecked(false);
                mCsb2.setChecked(false);
                mCsb3.setChecked(false);
                mCsb4.setChecked(true);
                mCsb5.setChecked(false);
                whiteValue = WhiteNoiseEnum.WHITE_NOISE_4_THUNDER.getName();
                break;
            default:
                mCsb0.setChecked(false);
                mCsb1.setChecked(false);
                mCsb2.setChecked(false);
                mCsb3.setChecked(false);
                mCsb4.setChecked(false);
                mCsb5.setChecked(true);
                whiteValue = WhiteNoiseEnum.WHITE_NOISE_5_NOISE.getName();
                break;
        }

        // The preference, the field and SoundManager all get the same string, so the settings
        // screen and this fragment stay in step.
        SPManager.getInstance().getSettingsSP().put("key_white_noise", whiteValue);
        whiteNoise = whiteValue;
        SoundManager.getInstance().setWhiteNoise(whiteValue);
    }

    /**
     * Example: while stopped (play visible), choosing button 2 selects it and simulates a play
     * tap, which starts the new sound. While playing (pause visible), it simulates pause then
     * play, so SoundManager stops and starts again with the new noise. performClick calls the
     * listener even while the 500 ms lock is active.
     */
    private void selectAndPlay(int position) {
        selectItem(position);
        if (mIvPlay.getVisibility() == View.VISIBLE) {
            mIvPlay.performClick();
        } else {
            mIvPause.performClick();
            mIvPlay.performClick();
        }
    }

    /**
     * If SoundManager reports playing, the noise switches at once through setAndPlay. Otherwise
     * the noise is only recorded for the next play.
     */
    private void play(final String whiteNoise) {
        if (SoundManager.getInstance().isPlaying()) {
            SoundManager.getInstance().setAndPlay(whiteNoise);
        } else {
            SoundManager.getInstance().setWhiteNoise(whiteNoise);
        }
    }

    @Subscribe
    public void onEventWhiteNoisePlay(WhiteNoisePlayEvent event) {
        Log.d(TAG, "onEventWhiteNoisePlay: isStop: " + event.isStop());
        if (event.isStop()) {
            onPauseClicked(mIvPause);
        } else {
            onPlayClicked(mIvPlay);
        }
    }
}
