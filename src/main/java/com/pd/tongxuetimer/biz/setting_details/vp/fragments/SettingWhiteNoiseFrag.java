/*
 * Lists the five white noise sounds as a single-choice list, ticks the one whose name is saved
 * under "key_white_noise", and on a tap of another row saves that name and posts a
 * WhiteNoiseChangeEvent with the matching WhiteNoiseEnum media URL over EventBus. No sound is
 * played directly here; changes reach playback only through posted events. onStop posts a
 * WhiteNoisePreviewEvent with false and an empty name to stop any preview when the screen is no
 * longer visible. Each row is a WhiteNoiseVO whose checked flag drives the tick drawn by
 * RvAdapter.
 */
package com.pd.tongxuetimer.biz.setting_details.vp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pd.tongxuetimer.R;
import com.pd.tongxuetimer.base.BaseFragment;
import com.pd.tongxuetimer.enums.WhiteNoiseEnum;
import com.pd.tongxuetimer.event.WhiteNoiseChangeEvent;
import com.pd.tongxuetimer.event.WhiteNoisePreviewEvent;
import com.pd.tongxuetimer.utils.SPManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SettingWhiteNoiseFrag extends BaseFragment {
    private static final String TAG = "SettingWhiteNoiseFrag";

    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;

    private RvAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.frag_setting_white_noise, container, false);
        initViews(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        // Done in onStop rather than onDestroyView, so the preview ends as soon as the fragment
        // stops, even while its view is kept.
        super.onStop();
        // 外部，停止播放 预览白噪音
        EventBus.getDefault().post(WhiteNoisePreviewEvent.newInstance(false, ""));
    }

    @Override
    public void initViews(View rootView) {
        mIvBack = rootView.findViewById(R.id.iv_header_back);
        mTvTitle = rootView.findViewById(R.id.tv_header_title);
        mRecyclerView = rootView.findViewById(R.id.rv_fswn);

        mTvTitle.setText("白噪音配置");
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
        WhiteNoiseVO rain = new WhiteNoiseVO(WhiteNoiseEnum.WHITE_NOISE_0_RAIN.getName(), false);
        WhiteNoiseVO sea = new WhiteNoiseVO(WhiteNoiseEnum.WHITE_NOISE_1_SEA.getName(), false);
        WhiteNoiseVO night = new WhiteNoiseVO(WhiteNoiseEnum.WHITE_NOISE_2_NIGHT.getName(), false);
        WhiteNoiseVO fire = new WhiteNoiseVO(WhiteNoiseEnum.WHITE_NOISE_3_FIRE.getName(), false);
        WhiteNoiseVO thunder = new WhiteNoiseVO(WhiteNoiseEnum.WHITE_NOISE_4_THUNDER.getName(), false);

        // Matched by display name against each WhiteNoiseEnum; unlike the notice list there is no
        // fallback, so a value matching none of the five leaves every row unticked.
        String whiteNoiseName = SPManager.getInstance().getSettingsSP().getString("key_white_noise");

        if (whiteNoiseName.equals(WhiteNoiseEnum.WHITE_NOISE_0_RAIN.getName())) {
            rain.setChecked(true);
        } else if (whiteNoiseName.equals(WhiteNoiseEnum.WHITE_NOISE_1_SEA.getName())) {
            sea.setChecked(true);
        } else if (whiteNoiseName.equals(WhiteNoiseEnum.WHITE_NOISE_2_NIGHT.getName())) {
            night.setChecked(true);
        } else if (whiteNoiseName.equals(WhiteNoiseEnum.WHITE_NOISE_3_FIRE.getName())) {
            fire.setChecked(true);
        } else if (whiteNoiseName.equals(WhiteNoiseEnum.WHITE_NOISE_4_THUNDER.getName())) {
            thunder.setChecked(true);
        }

        // The order here is the on-screen order and the position index the click handler reads.
        List<WhiteNoiseVO> dataList = new ArrayList<>();
        Collections.addAll(dataList, rain, sea, night, fire, thunder);
        mAdapter.setNewInstance(dataList);
    }

    /**
     * Row model of display name plus checked flag, mutable so the click handler can flip ticks in
     * place.
     */
    private static class WhiteNoiseVO {
        private String desc;
        private boolean isChecked;

        public WhiteNoiseVO(String desc, boolean isChecked) {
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
            return "WhiteNoiseVO{" +
                    "desc='" + desc + '\'' +
                    ", isChecked=" + isChecked +
                    '}';
        }
    }

    private static class RvItemClick implements OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            // Tapping the row already ticked returns here, so nothing is saved or posted twice;
            // with no row ticked, any tap proceeds.
            WhiteNoiseVO whiteNoiseVO = (WhiteNoiseVO) adapter.getData().get(position);
            if (whiteNoiseVO.isChecked()) {
                return;
            }
            for (WhiteNoiseVO curWhiteNoiseVO : (List<WhiteNoiseVO>) adapter.getData()) {
                // WhiteNoiseVO does not override equals, so this is an identity match with the
                // tapped object.
                if (curWhiteNoiseVO.equals(whiteNoiseVO)) {
                    curWhiteNoiseVO.setChecked(true);
                    // The display name is what gets stored, matching how initData reads it back.
                    SPManager.getInstance().getSettingsSP().put("key_white_noise", whiteNoiseVO.getDesc());
                    // The name lookup supplies the media URL; if no constant matches, the row is
                    // still ticked and saved but no event is posted.
                    for (WhiteNoiseEnum whiteNoiseEnum : WhiteNoiseEnum.values()) {
                        if (whiteNoiseEnum.getName().equals(whiteNoiseVO.getDesc())) {
                            // Subscribers receive the media URL rather than the display name.
                            EventBus.getDefault().post(WhiteNoiseChangeEvent.newInstance(whiteNoiseEnum.getMediaUrl()));
                            break;
                        }
                    }
                } else {
                    curWhiteNoiseVO.setChecked(false);
                }
            }
            // Redraws every row, since up to two ticks change: the old one cleared and the new one
            // set.
            adapter.notifyDataSetChanged();
        }
    }

    private static class RvAdapter extends BaseQuickAdapter<WhiteNoiseVO, BaseViewHolder> {

        public RvAdapter() {
            this(R.layout.item_setting_detail);
        }

        public RvAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, WhiteNoiseVO item) {
            // Uses the same item_setting_detail row views as the notice sound list.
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
}
