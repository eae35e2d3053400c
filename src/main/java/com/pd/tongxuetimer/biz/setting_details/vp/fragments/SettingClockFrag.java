/*
 * Shows a single-choice list of the three clock-face time periods: 60, 120 and 240 minutes.
 * onCreateView inflates the layout and runs initViews, which wires the header and the RecyclerView
 * to RvAdapter. It then runs initData, which builds three PeriodVO rows and checks the one
 * matching the value saved under "key_time_period". RvAdapter draws each row's label and shows the
 * check icon only on checked rows. A tap handled by RvItemClick moves the check, saves the choice,
 * posts a TimePeriodChangeEvent on the default EventBus and passes the label to UMUtils.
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
import com.pd.tongxuetimer.base.BaseApp;
import com.pd.tongxuetimer.base.BaseFragment;
import com.pd.tongxuetimer.event.TimePeriodChangeEvent;
import com.pd.tongxuetimer.utils.SPManager;
import com.pd.tongxuetimer.utils.UMUtils;
import com.pd.tongxuetimer.widgets.ClockView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SettingClockFrag extends BaseFragment {

    private final static String TAG = "SettingClockFrag";

    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private RvAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the color screen's layout file; initViews expects it to contain iv_header_back,
        // tv_header_title and rv_fsc.
        mRoot = inflater.inflate(R.layout.frag_setting_color,container,false);
        // initViews must run before initData, because initViews creates mAdapter and initData
        // fills it; swapping the two calls would leave initData with a null adapter.
        initViews(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void initViews(View root) {
        mIvBack = root.findViewById(R.id.iv_header_back);
        mTvTitle = root.findViewById(R.id.tv_header_title);
        mRecyclerView = root.findViewById(R.id.rv_fsc);

        mTvTitle.setText("表盘时间周期配置");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));
        mAdapter = new RvAdapter();
        mAdapter.setOnItemClickListener(new RvItemClick());
        mRecyclerView.setAdapter(mAdapter);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes the whole hosting activity rather than popping just this
                // fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initData() {

        // All rows start unchecked, and exactly one of them is checked by the branch below.
        PeriodVO periodVO60 = new PeriodVO( "60分钟", ClockView.TimePeriod.PERIOD60, false);
        PeriodVO periodVO120 = new PeriodVO("120分钟", ClockView.TimePeriod.PERIOD120, false);
        PeriodVO periodVO240 = new PeriodVO("240分钟", ClockView.TimePeriod.PERIOD240, false);

        // The saved string is compared with each TimePeriod's getDesc(); a value that matches none
        // of them falls to the else branch and checks the 60 row.
        String spsPeriod = SPManager.getInstance().getSettingsSP().getString("key_time_period");
        if (spsPeriod.equals(ClockView.TimePeriod.PERIOD60.getDesc())) {
            periodVO60.setChecked(true);
        }else if (spsPeriod.equals(ClockView.TimePeriod.PERIOD120.getDesc())) {
            periodVO120.setChecked(true);
        }else if (spsPeriod.equals(ClockView.TimePeriod.PERIOD240.getDesc())) {
            periodVO240.setChecked(true);
        }else {
            periodVO60.setChecked(true);
        }

        List<PeriodVO> periods = new ArrayList<>();
        // This order fixes the row positions 0, 1 and 2 that RvItemClick receives.
        Collections.addAll(periods, periodVO60, periodVO120, periodVO240);
        mAdapter.setNewInstance(periods);
    }

    /**
     * Row model holding the label to show, the TimePeriod it stands for and whether its check icon
     * is visible. It does not override equals, so comparisons elsewhere are by object identity.
     */
    private static class PeriodVO {
        private String desc;
        private ClockView.TimePeriod period;
        private boolean checked;

        public PeriodVO(String desc, ClockView.TimePeriod period, boolean checked) {
            this.desc = desc;
            this.period = period;
            this.checked = checked;
        }

        public String getDesc() {
            return desc;
        }

        public ClockView.TimePeriod getPeriod() {
            return period;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public String toString() {
            return "PeriodVO{" +
                    "desc='" + desc + '\'' +
                    ", period=" + period +
                    ", checked=" + checked +
                    '}';
        }
    }

    private static class RvAdapter extends BaseQuickAdapter<PeriodVO, BaseViewHolder> {

        public RvAdapter() {
            this(R.layout.item_setting_detail);
        }

        public RvAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, PeriodVO item) {

            TextView textView = helper.getView(R.id.tv_isd_name);
            ImageView imageView = helper.getView(R.id.iv_isd_check);

            textView.setText(item.getDesc());
            if (item.isChecked()) {
                imageView.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE rather than GONE keeps the icon's space, so a row lays out the same
                // whether or not it is checked.
                imageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * This is a static nested class, so it reaches the rows only through the adapter passed to
     * onItemClick, never through the fragment.
     */
    private static class RvItemClick implements OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            List<PeriodVO> periodVOS = (List<PeriodVO>) adapter.getData();
            PeriodVO clicked = periodVOS.get(position);
            // Tapping the row that is already checked returns at once, so nothing is saved, posted
            // or reported again.
            if (clicked.isChecked()) {
                return;
            }

            for (PeriodVO periodVO : periodVOS) {
                // With identity equals, only the tapped object is checked, and every other row is
                // cleared in the same pass.
                if (periodVO.equals(clicked)) {
                    periodVO.setChecked(true);
                    // Saves the row's own label, e.g. "120分钟", under the same key that initData
                    // reads.
                    SPManager.getInstance().getSettingsSP().put("key_time_period", periodVO.getDesc());
                    // Subscribers receive the TimePeriod enum value, not the label.
                    EventBus.getDefault().post(TimePeriodChangeEvent.newInstance(periodVO.getPeriod()));
                    Map<String ,String> map = new HashMap<>();
                    map.put("BiaoPanZhouQi",periodVO.getDesc());
                    // Passes the chosen label to UMUtils.timerUse in a one-entry map.
                    UMUtils.getInstance(BaseApp.getContext()).timerUse(map);
                }else {
                    periodVO.setChecked(false);
                }
            }
            // Rebinds every row so the check icon moves from the old row to the tapped one.
            adapter.notifyDataSetChanged();
        }
    }
}
