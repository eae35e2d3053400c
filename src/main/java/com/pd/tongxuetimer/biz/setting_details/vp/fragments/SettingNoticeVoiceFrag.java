/*
 * Shows the five notice sounds as a single-choice list, ticks the one saved under
 * "key_notice_voice" in the settings store, and on a tap of another row saves it, plays a preview,
 * reports it to analytics and posts a NoticeSoundChangeEvent carrying the sound's media URL. While
 * the view exists white noise is silenced: onCreateView stops the shared SoundManager player and
 * remembers whether it was playing, and onDestroyView stops any preview, hands the saved white
 * noise back to the player and restarts it only if it had been playing. Each row is a VoiceVO
 * whose checked flag drives the tick drawn by RvAdapter.
 */
package com.pd.tongxuetimer.biz.setting_details.vp.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pd.tongxuetimer.R;
import com.pd.tongxuetimer.base.BaseApp;
import com.pd.tongxuetimer.base.BaseFragment;
import com.pd.tongxuetimer.enums.NoticeSoundEnum;
import com.pd.tongxuetimer.event.NoticeSoundChangeEvent;
import com.pd.tongxuetimer.utils.SPManager;
import com.pd.tongxuetimer.utils.UMUtils;
import com.pd.tongxuetimer.utils.sound_manager.SoundManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SettingNoticeVoiceFrag extends BaseFragment {
    private static final String TAG = "SettingNoticeVoiceFrag";

    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;

    private RvAdapter mAdapter;

    /**
     * Only ever set to true, in pauseWhiteNoise; read by resumeWhiteNoise to decide whether
     * playback restarts.
     */
    private boolean mIsPlayingWhiteNoise;
    /**
     * Saved white noise name, passed to SoundManager.setWhiteNoise on teardown so the player
     * points at it again.
     */
    private String mWhiteNoiseName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.frag_setting_notice_voice, container, false);
        initViews(mRoot);
        initData();
        // Runs after the list is built and before any tap, so no preview can overlap white noise;
        // pairs with resumeWhiteNoise in onDestroyView.
        pauseWhiteNoise();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resumeWhiteNoise();
    }

    @Override
    public void initViews(View rootView) {
        mIvBack = rootView.findViewById(R.id.iv_header_back);
        mTvTitle = rootView.findViewById(R.id.tv_header_title);
        mRecyclerView = rootView.findViewById(R.id.rv_fsnv);

        mTvTitle.setText("提示音配置");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mAdapter = new RvAdapter();
        // The listener is a static class with no fragment reference; it acts only through the
        // adapter handed to each click.
        mAdapter.setOnItemClickListener(new RvItemClick());
        mRecyclerView.setAdapter(mAdapter);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initData() {
        VoiceVO default_ = new VoiceVO(NoticeSoundEnum.NOTICE_SOUND_DEFAULT.getName(), false);
        VoiceVO harp = new VoiceVO(NoticeSoundEnum.NOTICE_SOUND_HARP.getName(), false);
        VoiceVO alarm = new VoiceVO(NoticeSoundEnum.NOTICE_SOUND_ALARM.getName(), false);
        VoiceVO ladder = new VoiceVO(NoticeSoundEnum.NOTICE_SOUND_LADDER.getName(), false);
        VoiceVO fly = new VoiceVO(NoticeSoundEnum.NOTICE_SOUND_FLY.getName(), false);

        // The stored value is matched by display name against each NoticeSoundEnum, so the setting
        // holds names, not URLs.
        String noticeSound = SPManager.getInstance().getSettingsSP().getString("key_notice_voice");
        Log.d(TAG, "initData: noticeSound: " + noticeSound);
        // Exactly one row ends up ticked: a saved harp name ticks only harp, and a value matching
        // none of the five falls to the default row.
        if (noticeSound.equals(NoticeSoundEnum.NOTICE_SOUND_DEFAULT.getName())) {
            default_.setChecked(true);
        } else if (noticeSound.equals(NoticeSoundEnum.NOTICE_SOUND_HARP.getName())) {
            harp.setChecked(true);
        } else if (noticeSound.equals(NoticeSoundEnum.NOTICE_SOUND_ALARM.getName())) {
            alarm.setChecked(true);
        } else if (noticeSound.equals(NoticeSoundEnum.NOTICE_SOUND_LADDER.getName())) {
            ladder.setChecked(true);
        } else if (noticeSound.equals(NoticeSoundEnum.NOTICE_SOUND_FLY.getName())) {
            fly.setChecked(true);
        } else {
            // 避免noticeSound未初始化
            default_.setChecked(true);
        }

        // The order here is the on-screen order and the position index the click handler reads.
        List<VoiceVO> dataList = new ArrayList<>();
        Collections.addAll(dataList, default_, harp, alarm, ladder, fly);
        mAdapter.setNewInstance(dataList);
    }

    private void pauseWhiteNoise() {
        // Read whether or not anything is playing, so resumeWhiteNoise can always restore the
        // saved choice.
        mWhiteNoiseName = SPManager.getInstance().getSettingsSP().getString("key_white_noise");
        // 预览提示音之前如果白噪音正在播放，需要暂停
        if (SoundManager.getInstance().isPlaying()) {
            // 持有白噪音播放状态
            mIsPlayingWhiteNoise = true;
            SoundManager.getInstance().stop();
        }
    }

    /**
     * The stop first ends a preview that may still be sounding before the player is reset to the
     * saved white noise.
     */
    private void resumeWhiteNoise() {
        // 停止播放 预览提示音
        if (SoundManager.getInstance().isPlaying()) {
            SoundManager.getInstance().stop();
        }
        // 设置并恢复白噪音
        SoundManager.getInstance().setWhiteNoise(mWhiteNoiseName);
        // 仅恢复播放 播放状态
        if (mIsPlayingWhiteNoise) {
            SoundManager.getInstance().play();
        }
    }

    private static class RvItemClick implements OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            // Tapping the row already ticked returns here, so no save, preview, analytics call or
            // event repeats.
            VoiceVO voiceVO = (VoiceVO) adapter.getData().get(position);
            if (voiceVO.isChecked()) {
                return;
            }
            for (VoiceVO curVoiceVO : (List<VoiceVO>) adapter.getData()) {
                // VoiceVO does not override equals, so this is an identity match with the tapped
                // object; rows with the same name would still be told apart.
                if (curVoiceVO.equals(voiceVO)) {
                    curVoiceVO.setChecked(true);
                    SPManager.getInstance().getSettingsSP().put("key_notice_voice", voiceVO.getDesc());
                    Map<String, String> map = new HashMap<>();
                    // Analytics entry keyed "TiShiYin" with the chosen sound's name.
                    map.put("TiShiYin", curVoiceVO.getDesc());
                    UMUtils.getInstance(BaseApp.getContext()).timerUse(map);
                    // The name lookup supplies the media URL; if no constant matches, the row is
                    // still ticked and saved but no preview, event or toast follows.
                    for (NoticeSoundEnum noticeSoundEnum : NoticeSoundEnum.values()) {
                        if (noticeSoundEnum.getName().equals(voiceVO.getDesc())) {
                            previewNotice(voiceVO.getDesc());
                            // Subscribers receive the media URL rather than the display name.
                            EventBus.getDefault().post(NoticeSoundChangeEvent.newInstance(noticeSoundEnum.getMediaUrl()));
                            ToastUtils.showShort("切换提示音成功: " + noticeSoundEnum.getName());
                            break;
                        }
                    }
                } else {
                    curVoiceVO.setChecked(false);
                }
            }
            // Redraws every row, since two ticks change: the old one cleared and the new one set.
            adapter.notifyDataSetChanged();
        }

        private void previewNotice(String soundName) {
            SoundManager.getInstance().previewNotice(soundName);
        }
    }

    private static class RvAdapter extends BaseQuickAdapter<VoiceVO, BaseViewHolder> {
        public RvAdapter() {
            this(R.layout.item_setting_detail);
        }

        public RvAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, VoiceVO item) {
            TextView tvName = helper.getView(R.id.tv_isd_name);
            ImageView ivCheck = helper.getView(R.id.iv_isd_check);
            tvName.setText(item.getDesc());
            // INVISIBLE rather than GONE keeps the tick's space, so names stay aligned across
            // rows.
            if (item.isChecked()) {
                ivCheck.setVisibility(View.VISIBLE);
            } else {
                ivCheck.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Row model of display name plus checked flag, mutable so the click handler can flip ticks in
     * place.
     */
    private static class VoiceVO {
        private String desc;
        private boolean isChecked;

        public VoiceVO(String desc, boolean isChecked) {
            this.desc = desc;
            this.isChecked = isChecked;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        @Override
        public String toString() {
            return "VoiceVO{" +
                    "desc='" + desc + '\'' +
                    ", isCheckd=" + isChecked +
                    '}';
        }
    }
}
