/*
 * Checks the figures the statistics pages show for records written through the app's own
 * MainTimerModel. Those figures are the record count, the minutes, the day and night shares, the
 * two donut values and the week's bar chart. Each test starts with an empty RecordEntity box and
 * sets the stored first-launch and agreed values. It then builds MainPageAct once and clicks the
 * statistics tab again after each batch of records. figures flattens one page, found by the tag
 * "statistics" plus its type, into a single string that each assertion compares whole. The worked
 * numbers below show that the day and night shares follow the number of records, not their
 * minutes.
 */
package com.pd.tongxuetimer;

import static com.pd.tongxuetimer.biz.main_statistics.vp.StatisticsDetailFragment.TYPE_ALL;
import static com.pd.tongxuetimer.biz.main_statistics.vp.StatisticsDetailFragment.TYPE_MONTH;
import static com.pd.tongxuetimer.biz.main_statistics.vp.StatisticsDetailFragment.TYPE_WEEK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.pd.tongxuetimer.biz.main.vp.MainPageAct;
import com.pd.tongxuetimer.biz.main_timer.model.MainTimerModel;
import com.pd.tongxuetimer.orm.entity.RecordEntity;
import com.pd.tongxuetimer.orm.object_box.BoxManager;
import com.pd.tongxuetimer.utils.SPManager;
import com.pd.tongxuetimer.utils.date_time.DateTimeUtils;
import com.pd.tongxuetimer.widgets.BarChart;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** Needs the ObjectBox store (x86-64 only). Times are set from DateTimeUtils' boundaries, so any day will do. */
@RunWith(RobolectricTestRunner.class)
// the same sandbox as the other store tests: ObjectBox's native library loads once per JVM
@Config(instrumentedPackages = {"com.pd.tongxuetimer.utils", "com.pd.tongxuetimer.services", "com.pd.tongxuetimer.biz"})
public class StatisticsPageTest {
    // Built on the first showStatistics call and reused afterwards; while it is null, tearDown has
    // nothing to close.
    private ActivityController<MainPageAct> page;

    @Before
    public void setUp() {
        // On any other architecture the test is reported as skipped, not failed, and this happens
        // before the store is touched.
        Assume.assumeTrue(Arrays.asList("amd64", "x86_64").contains(System.getProperty("os.arch")));
        // Starts from no records, so every count below is exactly what this test puts.
        BoxManager.get().boxFor(RecordEntity.class).removeAll();
        SPManager.getInstance().getFirstLaunchSP().put("key_first_launch", 1L);
        SPManager.getInstance().getFirstLaunchSP().put("key_agreed", true);
        AppHost.serveTimer();
    }

    @After
    public void tearDown() {
        if (page != null) {
            // Takes the activity through pause, stop and destroy, in the lifecycle's own order.
            page.pause().stop().destroy();
        }
    }

    private static void put(DateTime start, int minutes) {
        // Stores one record from start to start plus minutes. For example,
        // put(monday.withHourOfDay(7), 10) stores 07:00 to 07:10.
        new MainTimerModel().generateRecord(start.getMillis(), start.plusMinutes(minutes).getMillis());
    }

    /** The statistics tab: adds the pages once, then posts RefreshStatisticEvent each time. */
    private void showStatistics() {
        if (page == null) {
            page = Robolectric.buildActivity(MainPageAct.class).setup();
        }
        page.get().findViewById(R.id.tv_amp_statistics).performClick();
        AppHost.idle(1);
    }

    /** "count minutes day% night% dayDonut nightDonut | Mon,…,Sun bars,hint|bars" of one page. */
    private String figures(int type) {
        // Throws NullPointerException if no fragment carries that tag, for example before
        // showStatistics has run.
        View v = page.get().getSupportFragmentManager().findFragmentByTag("statistics" + type).getView();
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.tv_fsd_cnts, R.id.tv_fsd_minutes, R.id.tv_fsd_day_per, R.id.tv_fsd_night_per}) {
            s.append(((TextView) v.findViewById(id)).getText()).append(' ');
        }
        // The donut progress floats are cast to int, so any fraction is dropped.
        s.append((int) ((DonutProgress) v.findViewById(R.id.dp_fsd_day)).getProgress()).append(' ')
                .append((int) ((DonutProgress) v.findViewById(R.id.dp_fsd_night)).getProgress()).append(" | ");
        BarChart chart = v.findViewById(R.id.chart_fsd);
        for (BarChart.ChartItem item : chart.getData()) {
            s.append((int) item.value).append(',');
        }
        // An empty week still gives seven zeros, followed by hint instead of bars.
        return s.append(chart.isShowEmptyDataHint() ? "hint" : "bars").toString();
    }

    /** The figures without the chart, which shows this week whatever the page. */
    private String head(int type) {
        // The bar is escaped because split takes a regex, in which an unescaped | means
        // alternation.
        return figures(type).split(" \\| ")[0];
    }

    @Test
    public void weekAndAllFromRecordsAroundMonday() {
        showStatistics();
        for (int type : new int[]{TYPE_WEEK, TYPE_MONTH, TYPE_ALL}) {
            assertEquals("0 0 0% 0% 0 0 | 0,0,0,0,0,0,0,hint", figures(type));
        }

        DateTime monday = new DateTime(DateTimeUtils.millisOfThisWeekStart());
        // Runs from 23:00 to 23:10 on the day before the week start. 23:00 is night, so ALL shows
        // 0% day and 100% night, while WEEK stays empty.
        put(monday.minusHours(1), 10); // last week, Sunday 23:00
        showStatistics();
        assertEquals("0 0 0% 0% 0 0 | 0,0,0,0,0,0,0,hint", figures(TYPE_WEEK));
        assertEquals("1 10 0% 100% 0 100 | 0,0,0,0,0,0,0,hint", figures(TYPE_ALL));

        // night is hour >= 18 or <= 6: 06:00 and 18:00 are night, 07:00 and 17:00 day
        put(monday.withHourOfDay(6), 5);
        put(monday.withHourOfDay(7), 10);
        put(monday.withHourOfDay(17), 15);
        put(monday.plusDays(1).withHourOfDay(12), 20);
        put(monday.plusDays(6).withHourOfDay(18), 25);
        showStatistics();
        // The shares follow record counts, not minutes. Three day records (07:00, 17:00 and
        // Tuesday 12:00) and two night records (06:00 and Sunday 18:00) give 60% and 40%. The
        // minutes are 5+10+15+20+25 = 75. The bars are Monday 5+10+15 = 30, Tuesday 20 and Sunday
        // 25.
        assertEquals("5 75 60% 40% 60 40 | 30,20,0,0,0,0,25,bars", figures(TYPE_WEEK));
        // Last week's night record joins here: 6 records split 3 and 3 give 50% each, with 85
        // minutes. The chart is unchanged because it shows this week on every page.
        assertEquals("6 85 50% 50% 50 50 | 30,20,0,0,0,0,25,bars", figures(TYPE_ALL));

        // The box is emptied without the page being told, so only the next click can make the
        // figures drop back to zero.
        BoxManager.get().boxFor(RecordEntity.class).removeAll();
        showStatistics();
        for (int type : new int[]{TYPE_WEEK, TYPE_MONTH, TYPE_ALL}) {
            String figures = figures(type);
            assertTrue(figures, figures.startsWith("0 0 ") && figures.endsWith(",hint"));
        }
    }

    @Test
    public void monthFromRecordsAroundTheFirst() {
        DateTime first = new DateTime(DateTimeUtils.millisOfThisMonthStart());
        put(first.minusHours(1), 10); // last month, 23:00
        put(first.withHourOfDay(12), 30);
        put(first.withHourOfDay(20), 40);
        showStatistics();
        // The 23:00 record falls in last month, so MONTH sees 12:00 (day) and 20:00 (night): 2
        // records and 70 minutes. ALL adds a third record at night, giving 1 of 3 day (33%) and 2
        // of 3 night (67%).
        assertEquals("2 70 50% 50% 50 50", head(TYPE_MONTH));
        assertEquals("3 80 33% 67% 33 67", head(TYPE_ALL));

        // a record saved while the page is away is counted when it comes back
        put(first.withHourOfDay(8), 5);
        // There is no click here; pause and resume alone must reload the month page. 08:00 is day,
        // so 2 of 3 records are day (67%), and 30+40+5 = 75 minutes.
        page.pause().resume();
        assertEquals("3 75 67% 33% 67 33", head(TYPE_MONTH));
    }
}
