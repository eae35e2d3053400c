/*
 * Shows a single-choice list of three clock colors: red, blue and yellow. onCreateView inflates
 * the layout and runs initViews, which sets up the header and the RecyclerView with RvAdapter. It
 * then runs initData, which checks the row whose ShaderColor name matches the value saved under
 * "key_clock_color". RvAdapter shows each color's name and a check icon on checked rows. A tap
 * handled by RvItemClick moves the check, saves the row's label, passes it to UMUtils and posts a
 * ColorChangeEvent carrying the color's name.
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
import com.pd.tongxuetimer.event.ColorChangeEvent;
import com.pd.tongxuetimer.utils.SPManager;
import com.pd.tongxuetimer.utils.UMUtils;
import com.pd.tongxuetimer.widgets.ClockView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SettingColorFrag extends BaseFragment {

    private final static String TAG = "SettingColorFrag";

    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private RvAdapter mAdapter;

    /**
     * A no-argument factory that sets no Bundle, so each instance starts with no arguments from
     * its creator.
     */
    public static SettingColorFrag newInstance() {
        return new SettingColorFrag();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run first because it creates mAdapter, which initData then fills.
        mRoot = inflater.inflate(R.layout.frag_setting_color,container,false);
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

        mTvTitle.setText("颜色配置");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));
        mAdapter = new RvAdapter();
        mAdapter.setOnItemClickListener(new RvItemClick());
        mRecyclerView.setAdapter(mAdapter);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes the hosting activity, not only this fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initData() {

        // Each row pairs a Chinese label with a ShaderColor; all rows start unchecked, and exactly
        // one is checked below.
        ColorVO red = new ColorVO( "红色", ClockView.ShaderColor.RED, false);
        ColorVO blue = new ColorVO("蓝色", ClockView.ShaderColor.BLUE, false);
        ColorVO yellow = new ColorVO("黄色", ClockView.ShaderColor.YELLOW, false);

        // The saved string is matched against ShaderColor.getName(), not against the row labels; a
        // value that matches none of them checks red.
        String spsColor = SPManager.getInstance().getSettingsSP().getString("key_clock_color");
        if (spsColor.equals(ClockView.ShaderColor.RED.getName())) {
            red.setChecked(true);
        }else if (spsColor.equals(ClockView.ShaderColor.BLUE.getName())) {
            blue.setChecked(true);
        }else if (spsColor.equals(ClockView.ShaderColor.YELLOW.getName())) {
            yellow.setChecked(true);
        }else {
            red.setChecked(true);
        }

        List<ColorVO> colors = new ArrayList<>();
        // This order fixes the row positions 0, 1 and 2 used by RvItemClick.
        Collections.addAll(colors, red, blue, yellow);
        mAdapter.setNewInstance(colors);
    }

    /**
     * Row model holding a label, its ShaderColor and the checked flag that drives the icon. It
     * does not override equals, so comparisons use object identity.
     */
    private static class ColorVO {
        private String desc;
        private ClockView.ShaderColor color;
        private boolean checked;

        public ColorVO(String desc, ClockView.ShaderColor color, boolean checked) {
            this.desc = desc;
            this.color = color;
            this.checked = checked;
        }

        public String getDesc() {
            return desc;
        }

        public ClockView.ShaderColor getColor() {
            return color;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public String toString() {
            return "ColorVO{" +
                    "desc='" + desc + '\'' +
                    ", color=" + color +
                    ", checked=" + checked +
                    '}';
        }
    }

    private static class RvAdapter extends BaseQuickAdapter<ColorVO, BaseViewHolder> {

        public RvAdapter() {
            this(R.layout.item_setting_detail);
        }

        public RvAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, ColorVO item) {

            TextView textView = helper.getView(R.id.tv_isd_name);
            ImageView imageView = helper.getView(R.id.iv_isd_check);

            // The row text comes from the ShaderColor's getName(), not from desc, so the label
            // given to the constructor is not what the row shows.
            textView.setText(item.getColor().getName());
            if (item.isChecked()) {
                imageView.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE keeps the icon's space, so checked and unchecked rows align the same.
                imageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private static class RvItemClick implements OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            List<ColorVO> colorVOS = (List<ColorVO>) adapter.getData();
            ColorVO clicked = colorVOS.get(position);
            // Tapping the row that is already checked returns at once, so nothing is saved,
            // reported or posted again.
            if (clicked.isChecked()) {
                return;
            }

            for (ColorVO colorVO : colorVOS) {
                // Identity equals makes only the tapped object checked, and all the other rows are
                // cleared in the same loop.
                if (colorVO.equals(clicked)) {
                    colorVO.setChecked(true);
                    // Saves desc, e.g. "蓝色", under the same key that initData reads.
                    SPManager.getInstance().getSettingsSP().put("key_clock_color", colorVO.getDesc());
                    Map<String ,String> map = new HashMap<>();
                    map.put("JiShiQiYanSe",colorVO.getDesc());
                    // Passes the label to UMUtils.timerUse in a one-entry map.
                    UMUtils.getInstance(BaseApp.getContext()).timerUse(map);
                    // The event carries color.getName(), which is the form initData compares the
                    // saved value against; it is posted after the save and the UMUtils call.
                    EventBus.getDefault().post(ColorChangeEvent.newInstance(colorVO.color.getName()));
                }else {
                    colorVO.setChecked(false);
                }
            }
            // Rebinds every row so the check icon follows the new selection.
            adapter.notifyDataSetChanged();
        }
    }
}
