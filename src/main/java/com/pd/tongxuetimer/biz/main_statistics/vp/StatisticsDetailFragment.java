/*
 * Shows one statistics page for the period chosen by the type argument: record count, total
 * minutes, day and night shares as text and donut rings, and a Monday-to-Sunday bar chart of
 * minutes. The type is read from the arguments in onCreate and views are bound in onCreateView.
 * analyzeData reloads everything from StatisticModel on every onResume and whenever a
 * RefreshStatisticEvent arrives through EventBus. The EventBus registration lasts from
 * onCreateView to onDestroyView, so events are only handled while the views they write to exist.
 * The bar chart always uses this week's records, whatever the page type.
 */
package com.pd.tongxuetimer.biz.main_statistics.vp;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.pd.tongxuetimer.R;
import com.pd.tongxuetimer.base.BaseFragment;
import com.pd.tongxuetimer.biz.main_statistics.model.StatisticModel;
import com.pd.tongxuetimer.event.RefreshStatisticEvent;
import com.pd.tongxuetimer.orm.entity.RecordEntity;
import com.pd.tongxuetimer.widgets.BarChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTimeConstants;

public class StatisticsDetailFragment extends BaseFragment{

    private static final String TAG = "StatisticDetailFragment";
    /**
     * These type codes are passed to newInstance. Any value other than TYPE_WEEK or TYPE_MONTH is
     * treated as all records by analyzeData.
     */
    public static final int TYPE_ALL = 1;
    public static final int TYPE_WEEK = 7;
    public static final int TYPE_MONTH = 4;
    private static final String KEY_TYPE = "key_type";

    /**
     * Set once from the arguments in onCreate and read on every analyzeData call.
     */
    private int mType;

    private TextView mTvCnts;
    private TextView mTvMinutes;
    private TextView mTvDayPer;
    private TextView mTvNightPer;
    private DonutProgress mDpDay;
    private DonutProgress mDpNight;
    private BarChart mChart;

    /**
     * Each fragment owns its own model, created with the fragment before any lifecycle call.
     */
    private StatisticModel model = new StatisticModel();

    public StatisticsDetailFragment() {

    }

    /**
     * The type reaches the fragment only through the arguments set here. Creating the fragment
     * with the bare constructor leaves handleIntent with no arguments to read.
     */
    public static StatisticsDetailFragment newInstance(int type) {
        StatisticsDetailFragment fragment = new StatisticsDetailFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleIntent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRoot = inflater.inflate(R.layout.frag_statistics_detail, container, false);
        initViews(mRoot);
        initData();
        // Registered after initViews, so an incoming event never finds the view fields unset.
        EventBus.getDefault().register(this);
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onCreateView. Without it, a recreated view would
        // register the same subscriber twice, which EventBus rejects with an exception.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();

        /**
         * refresh each time restoring page
         */
        analyzeData();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initViews(View rootView) {
        mTvCnts = rootView.findViewById(R.id.tv_fsd_cnts);
        mTvMinutes = rootView.findViewById(R.id.tv_fsd_minutes);
        mTvDayPer = rootView.findViewById(R.id.tv_fsd_day_per);
        mTvNightPer = rootView.findViewById(R.id.tv_fsd_night_per);
        mDpDay = rootView.findViewById(R.id.dp_fsd_day);
        mDpNight = rootView.findViewById(R.id.dp_fsd_night);
        mChart = rootView.findViewById(R.id.chart_fsd);

        /**
         * day dp
         */
        mDpDay.setTextSize(0f);
        // A text size of 0 hides the donut's own label; the percentage is shown in a separate
        // TextView instead.
        mDpDay.setFinishedStrokeColor(ColorUtils.getColor(R.color.donut_finished_color));
        mDpDay.setUnfinishedStrokeColor(ColorUtils.getColor(R.color.donut_unfinished_color));
        mDpDay.setStartingDegree(0);
        mDpDay.setFinishedStrokeWidth(15f);
        mDpDay.setUnfinishedStrokeWidth(15f);

        /**
         * night dp
         */
        mDpNight.setTextSize(0f);
        mDpNight.setFinishedStrokeColor(ColorUtils.getColor(R.color.donut_finished_color));
        mDpNight.setUnfinishedStrokeColor(ColorUtils.getColor(R.color.donut_unfinished_color));
        mDpNight.setStartingDegree(0);
        mDpNight.setFinishedStrokeWidth(15f);
        mDpNight.setUnfinishedStrokeWidth(15f);
    }

    private void handleIntent() {
        // A missing key gives 0, which analyzeData treats as all records.
        mType = getArguments().getInt(KEY_TYPE);
        Log.d(TAG, "handleIntent: " + mType);
    }

    private void analyzeData() {
        List<RecordEntity> results;
        // Picks the source list by type; for example, TYPE_MONTH loads records started after the
        // month start, and any other value loads everything.
        if (mType == TYPE_WEEK) {
            results = model.getRecordsOfThisWeek();
            Log.d(TAG, "initData: results of week: " + results);
        } else if (mType == TYPE_MONTH) {
            results = model.getRecordsOfThisMonth();
            Log.d(TAG, "initData: results of month: " + results);
        } else {
            results = model.getAllRecords();
            Log.d(TAG, "analyzeData: results of all: " + results);
        }
        // An empty or null result resets every figure to zero and returns early. This skips the
        // percentage math, which would divide by zero, and also skips initChart, so the chart
        // keeps whatever data it had and only switches on its empty hint.
        if (ObjectUtils.isEmpty(results)) {
            mChart.setShowEmptyDataHint(true);
            mTvCnts.setText(String.valueOf(0));
            mTvMinutes.setText(String.valueOf(0));
            mTvDayPer.setText("0%");
            mTvNightPer.setText("0%");
            mDpDay.setDonut_progress("0");
            mDpNight.setDonut_progress("0");
            return;
        }
        int totalCnts = model.getTotalCnts(results);
        int totalMinutes = model.getTotalMinutes(results);
        float nightPer = model.getWorkAtNightPer(results);
        float dayPer = model.getWorkAtDayPer(results);

        /**
         * donutprogress can only display integer,
         * so make front, end match int.
         */
        int dayPerInt = Math.round(dayPer * 100);
        // Both shares are rounded to whole percents the same way. For example, with 1 night record
        // out of 3, night 0.333 rounds to 33 and day 0.667 rounds to 67.
        int nightPerInt = Math.round(nightPer * 100);

        Log.d(TAG, "analyzeData: " +
                "night: " + nightPer +
                " day: " + dayPer);

        /**
         * refresh UI
         */
        mTvCnts.setText(String.valueOf(totalCnts));
        mTvMinutes.setText(String.valueOf(totalMinutes));
        mTvDayPer.setText(dayPerInt + "%");
        mTvNightPer.setText(nightPerInt + "%");
        // The donut takes its progress as a string. It gets the same rounded ints as the text, so
        // ring and label agree.
        mDpDay.setDonut_progress(String.valueOf(dayPerInt));
        mDpNight.setDonut_progress(String.valueOf(nightPerInt));

        // The chart is fed this week's records for every page type, not the results loaded above.
        initChart(model.getRecordsOfThisWeek());
    }

    private void initChart(List<RecordEntity> results) {
        // DateTimeConstants numbers Monday as 1 through Sunday as 7. Each call keeps the records
        // whose dayOfWeek equals that value.
        List<RecordEntity> mon = model.getRecordsDayOfTheWeek(DateTimeConstants.MONDAY, results);
        List<RecordEntity> tue = model.getRecordsDayOfTheWeek(DateTimeConstants.TUESDAY, results);
        List<RecordEntity> wed = model.getRecordsDayOfTheWeek(DateTimeConstants.WEDNESDAY, results);
        List<RecordEntity> thu = model.getRecordsDayOfTheWeek(DateTimeConstants.THURSDAY, results);
        List<RecordEntity> fri = model.getRecordsDayOfTheWeek(DateTimeConstants.FRIDAY, results);
        List<RecordEntity> sat = model.getRecordsDayOfTheWeek(DateTimeConstants.SATURDAY, results);
        List<RecordEntity> sun = model.getRecordsDayOfTheWeek(DateTimeConstants.SUNDAY, results);
        Log.d(TAG, "initChart: mon: " + mon.toString() + " " +
                "tue: " + tue.toString() +
                " wed: " + wed +
                " thu: " + thu +
                " fri: " + fri +
                " sat: " + sat +
                " sun: " + sun);

        // Each day is truncated to whole minutes on its own, so the bars can add up to less than
        // the week total below. For example, two days of 90 s each give bars of 1 and 1, but a
        // total of 3 minutes.
        int monMinutes = model.getTotalMinutes(mon);
        int tueMinutes = model.getTotalMinutes(tue);
        int wedMinutes = model.getTotalMinutes(wed);
        int thuMinutes = model.getTotalMinutes(thu);
        int friMinutes = model.getTotalMinutes(fri);
        int satMinutes = model.getTotalMinutes(sat);
        int sunMinutes = model.getTotalMinutes(sun);
        Log.d(TAG, "initChart: " +
                "mon: " + monMinutes +
                " tue: " + tueMinutes +
                " wed: " + wedMinutes +
                " thu: " + thuMinutes +
                " fri: " + friMinutes +
                " sat: " + satMinutes +
                " sun: " + sunMinutes);

        // Bar positions 0 to 6 run from Monday to Sunday, separately from the 1-to-7 numbering
        // used for filtering.
        BarChart.ChartItem monItem = new BarChart.ChartItem(0, monMinutes);
        BarChart.ChartItem tueItem = new BarChart.ChartItem(1, tueMinutes);
        BarChart.ChartItem wedItem = new BarChart.ChartItem(2, wedMinutes);
        BarChart.ChartItem thuItem = new BarChart.ChartItem(3, thuMinutes);
        BarChart.ChartItem friItem = new BarChart.ChartItem(4, friMinutes);
        BarChart.ChartItem satItem = new BarChart.ChartItem(5, satMinutes);
        BarChart.ChartItem sunItem = new BarChart.ChartItem(6, sunMinutes);

        List<BarChart.ChartItem> chartItems = new ArrayList<>(7);
        Collections.addAll(chartItems,
                monItem, tueItem, wedItem, thuItem, friItem, satItem, sunItem);
        mChart.setData(chartItems);

        int totalMinutesOfThisWeek = model.getTotalMinutes(results);
        // The hint shows whenever the week adds up to less than one whole minute, even if records
        // exist; a single 40 s record is one example.
        if (totalMinutesOfThisWeek == 0) {
            mChart.setShowEmptyDataHint(true);
        } else {
            mChart.setShowEmptyDataHint(false);
        }
    }

    @Subscribe
    public void onEventRefreshData(RefreshStatisticEvent event) {
        // The event's flag is only logged; any RefreshStatisticEvent triggers a full reload.
        Log.d(TAG, "onEventRefreshData: " + event.isRefresh());
        analyzeData();
    }
}
