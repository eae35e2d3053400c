/*
 * Shows a single-choice list of notice-tone durations: 10, 15 and 30 seconds. onCreateView
 * inflates its own layout and runs initViews, which wires the header and the RecyclerView to
 * RvAdapter. It then runs initData, which checks the row whose label matches the value saved under
 * "key_notice_length". A tap handled by RvItemClick moves the check and saves the row's label. It
 * then looks up the NoticeDurationEnum constant with that same desc and posts a
 * NoticeDurationChangeEvent carrying that constant's duration.
 */
package com.pd.tongxuetimer.biz.setting_details.vp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pd.tongxuetimer.R;
import com.pd.tongxuetimer.base.BaseFragment;
import com.pd.tongxuetimer.enums.NoticeDurationEnum;
import com.pd.tongxuetimer.event.NoticeDurationChangeEvent;
import com.pd.tongxuetimer.utils.SPManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SettingNoticeDurationFrag extends BaseFragment {

    private final static String TAG = "SettingVoiceDurationFra";
    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private RvAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must come before initData, since initData fills the mAdapter that initViews
        // creates.
        mRoot = inflater.inflate(R.layout.frag_setting_notice_duration,container,false);
        initViews(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void initViews(View root) {
        mIvBack = root.findViewById(R.id.iv_header_back);
        mTvTitle = root.findViewById(R.id.tv_header_title);
        mRecyclerView = root.findViewById(R.id.rv_fsnd);

        mTvTitle.setText("提示音时长配置");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));
        mAdapter = new RvAdapter();
        mAdapter.setOnItemClickListener(new RvItemClick());
        mRecyclerView.setAdapter(mAdapter);


        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes the hosting activity.
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Rows are built from plain second counts, and the constructor derives each label, e.g. 10
        // gives "10秒".
        NoticeDurationVO durationVO10 = new NoticeDurationVO( 10, false);
        NoticeDurationVO durationVO15 = new NoticeDurationVO( 15,false);
        NoticeDurationVO durationVO30 = new NoticeDurationVO( 30,false);

        // The saved string is compared with NoticeDurationEnum descriptions; a value that matches
        // none of them checks the 10-second row.
        String spsDuration = SPManager.getInstance().getSettingsSP().getString("key_notice_length");
        if (spsDuration.equals(NoticeDurationEnum.NOTICE_DURATION_10.getDesc())) {
            durationVO10.setChecked(true);
        }else if (spsDuration.equals(NoticeDurationEnum.NOTICE_DURATION_15.getDesc())) {
            durationVO15.setChecked(true);
        }else if (spsDuration.equals(NoticeDurationEnum.NOTICE_DURATION_30.getDesc())) {
            durationVO30.setChecked(true);
        }else {
            durationVO10.setChecked(true);
        }

        List<NoticeDurationVO> durationVOS = new ArrayList<>();
        // This order fixes the row positions 0, 1 and 2 that RvItemClick receives.
        Collections.addAll(durationVOS, durationVO10, durationVO15, durationVO30);
        mAdapter.setNewInstance(durationVOS);
    }

    /**
     * Row model holding a second count, its derived label and the checked flag. It does not
     * override equals, so comparisons are by identity.
     */
    private static class NoticeDurationVO {
        private int duration;
        private boolean isChecked;
        private String description;

        public NoticeDurationVO(int duration, boolean isChecked) {
            this.duration = duration;
            this.isChecked = isChecked;
            // For example, 30 gives "30秒"; this string is both what gets saved and what is matched
            // against NoticeDurationEnum.getDesc().
            this.description = duration + "秒";
        }

        public int getDuration() {
            return duration;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getDescription() {
            return description;
        }
    }

    private static class RvAdapter extends BaseQuickAdapter<NoticeDurationVO, BaseViewHolder> {

        public RvAdapter() {
            this(R.layout.item_setting_detail);
        }

        public RvAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, NoticeDurationVO item) {

            TextView textView = helper.getView(R.id.tv_isd_name);
            ImageView imageView = helper.getView(R.id.iv_isd_check);

            // Rebuilds the text from duration using the same "秒" suffix that the constructor uses
            // for description.
            textView.setText(item.getDuration()+"秒");
            if (item.isChecked()) {
                imageView.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE keeps the icon's space, so rows align whether or not they are checked.
                imageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private static class RvItemClick implements OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            List<NoticeDurationVO> durationVOS = (List<NoticeDurationVO>) adapter.getData();
            NoticeDurationVO clicked = durationVOS.get(position);
            // Tapping the row that is already checked does nothing, so no save or event is
            // repeated.
            if (clicked.isChecked()) {
                return;
            }

            for (NoticeDurationVO durationVO : durationVOS) {
                // Identity equals means only the tapped object is checked, and all the others are
                // cleared.
                if (durationVO.equals(clicked)) {
                    durationVO.setChecked(true);
                    // Saves the label, e.g. "15秒", under the key that initData reads.
                    SPManager.getInstance().getSettingsSP().put("key_notice_length", durationVO.getDescription());

                    // Finds the enum constant whose desc equals the saved label and posts its
                    // duration; break stops at the first match. If no constant matches, no event
                    // is posted, but the save above still stands.
                    for (NoticeDurationEnum noticeDurationEnum : NoticeDurationEnum.values()) {
                        if (noticeDurationEnum.getDesc().equals(durationVO.getDescription())) {
                            EventBus.getDefault().post(NoticeDurationChangeEvent.newInstance(noticeDurationEnum.getDuration()));
                            break;
                        }
                    }
                }else {
                    durationVO.setChecked(false);
                }
            }
            // Rebinds every row so the check icon moves to the tapped row.
            adapter.notifyDataSetChanged();
        }
    }
}
