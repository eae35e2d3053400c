/*
 * History list screen. onCreateView inflates the layout, and initViews wires the header and an
 * empty adapter. initData then loads every stored record once, newest first, into that adapter.
 * Each row shows the start time and the duration in whole minutes. The list is read only when the
 * view is created, so new records appear only after the view is rebuilt.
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
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pd.tongxuetimer.R;
import com.pd.tongxuetimer.base.BaseFragment;
import com.pd.tongxuetimer.orm.entity.RecordEntity;
import com.pd.tongxuetimer.orm.entity.RecordEntity_;
import com.pd.tongxuetimer.orm.object_box.BoxManager;

import org.joda.time.DateTime;

import java.util.List;

import io.objectbox.query.Query;

public class SettingHistoryFrag extends BaseFragment {
    private static final String TAG = "SettingHistoryFrag";

    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;

    private RvAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.frag_setting_history, container, false);
        initViews(mRoot);
        // initData must follow initViews because it hands the records to mAdapter.
        initData();
        return mRoot;
    }

    @Override
    public void initViews(View rootView) {
        mIvBack = rootView.findViewById(R.id.iv_header_back);
        mTvTitle = rootView.findViewById(R.id.tv_header_title);
        mRecyclerView = rootView.findViewById(R.id.rv_fsh);

        mTvTitle.setText("历史记录");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mAdapter = new RvAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initData() {
        // 最新的记录在前
        Query<RecordEntity> query = BoxManager.get().boxFor(RecordEntity.class)
                .query()
                .orderDesc(RecordEntity_.startMillis)
                .build();
        List<RecordEntity> records = query.find();
        // find has already returned the records, so the query is closed at once to release it.
        query.close();
        mAdapter.setNewInstance(records);
    }

    private static class RvAdapter extends BaseQuickAdapter<RecordEntity, BaseViewHolder> {

        public RvAdapter() {
            super(R.layout.item_setting_history);
        }

        @Override
        protected void convert(BaseViewHolder helper, RecordEntity item) {
            helper.setText(R.id.tv_ish_time, new DateTime(item.startMillis).toString("yyyy-MM-dd HH:mm"));
            // Integer division truncates: 1,799,999 ms gives 1799 s and then 29 minutes.
            helper.setText(R.id.tv_ish_minutes, item.duration / 1000 / 60 + "分钟");
        }
    }
}
