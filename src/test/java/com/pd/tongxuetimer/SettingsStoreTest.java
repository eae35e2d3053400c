/*
 * Robolectric tests for settings flows that touch the ObjectBox record store: a countdown that
 * ends with the notice chosen in settings, and the history page that lists saved records. Before
 * each test, setUp skips it on hosts other than x86-64, empties the record box and the settings
 * preferences, gives every shadow MediaPlayer a 1000 ms duration and calls AppHost.serveTimer, so
 * each test starts with no records and default settings.
 */
package com.pd.tongxuetimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzx.starrysky.StarrySky;
import com.pd.tongxuetimer.biz.main.vp.MainPageAct;
import com.pd.tongxuetimer.biz.main_timer.model.MainTimerModel;
import com.pd.tongxuetimer.biz.setting.vp.SettingAct;
import com.pd.tongxuetimer.biz.setting_details.vp.SettingDetailsAct;
import com.pd.tongxuetimer.orm.entity.RecordEntity;
import com.pd.tongxuetimer.orm.object_box.BoxManager;
import com.pd.tongxuetimer.utils.SPManager;
import com.pd.tongxuetimer.widgets.ClockView;

import org.joda.time.DateTime;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

/** Settings that read or write records: needs ObjectBox (x86-64 only). */
@RunWith(RobolectricTestRunner.class)
// the timer reads System.currentTimeMillis(): instrumented, it follows the looper's clock
@Config(instrumentedPackages = {"com.pd.tongxuetimer.utils", "com.pd.tongxuetimer.services", "com.pd.tongxuetimer.biz"})
public class SettingsStoreTest {

    @Before
    public void setUp() {
        // Assume rather than assert: on other architectures the tests are reported as skipped, not
        // failed.
        Assume.assumeTrue(Arrays.asList("amd64", "x86_64").contains(System.getProperty("os.arch")));
        BoxManager.get().boxFor(RecordEntity.class).removeAll();
        SPManager.getInstance().getSettingsSP().clear();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        AppHost.serveTimer();
    }

    @Test
    public void countdownEndPlaysTheNoticeChosenInSettings() {
        MainPageAct main = Robolectric.buildActivity(MainPageAct.class).setup().get();
        main.findViewById(R.id.iv_amp_setting).performClick();
        AppHost.next(SettingAct.class).findViewById(R.id.siv_as_voice).performClick();
        SettingDetailsAct page = AppHost.next(SettingDetailsAct.class);
        RecyclerView list = page.findViewById(R.id.rv_fsnv);
        list.getChildAt(4).performClick(); // 飞跃
        page.findViewById(R.id.iv_header_back).performClick();
        // Idling lets the work posted while leaving the detail page run before the dial is
        // touched.
        AppHost.idle(2);

        // drag the dial to 6 degrees: a one-minute countdown
        ClockView clock = main.findViewById(R.id.cv_am);
        // Points are relative to the dial's center, and d is a quarter of its height; the move
        // lands on a circle of radius d at 6 degrees clockwise from the top, so x = cx + d·sin 6°
        // and y = cy − d·cos 6°.
        float cx = clock.getWidth() / 2f, cy = clock.getHeight() / 2f, d = cy / 2;
        touch(clock, MotionEvent.ACTION_DOWN, cx, cy);
        touch(clock, MotionEvent.ACTION_MOVE, cx + d * (float) Math.sin(Math.toRadians(6)),
                cy - d * (float) Math.cos(Math.toRadians(6)));
        touch(clock, MotionEvent.ACTION_UP, cx, cy);
        // 62 seconds covers the 60-second countdown plus a margin for the end handling to start
        // playback.
        AppHost.idle(62);

        assertTrue(StarrySky.with().isPlaying());
        assertEquals("file:///android_asset/notice/飞跃.mp3", StarrySky.with().getPlayList().get(0).getSongUrl());
    }

    @Test
    public void historyListsRecordsNewestFirst() {
        // t is a fixed local time; records start at t, t + 2 days and t + 1 day and last 25, 50
        // and 5 minutes, inserted out of order so the page's sorting is exercised.
        long day = 24 * 3600 * 1000L, min = 60 * 1000L, t = new DateTime(2024, 3, 5, 9, 30).getMillis();
        MainTimerModel model = new MainTimerModel();
        model.generateRecord(t, t + 25 * min);
        model.generateRecord(t + 2 * day, t + 2 * day + 50 * min);
        model.generateRecord(t + day, t + day + 5 * min);

        Robolectric.buildActivity(MainPageAct.class).setup().get().findViewById(R.id.iv_amp_setting).performClick();
        AppHost.next(SettingAct.class).findViewById(R.id.siv_as_history).performClick();
        SettingDetailsAct page = AppHost.next(SettingDetailsAct.class);
        assertEquals("历史记录", ((TextView) page.findViewById(R.id.tv_header_title)).getText().toString());
        RecyclerView list = page.findViewById(R.id.rv_fsh);
        // Expected rows newest first: start time as year-month-day hour:minute and length in
        // minutes.
        String[][] rows = {{"2024-03-07 09:30", "50分钟"}, {"2024-03-06 09:30", "5分钟"}, {"2024-03-05 09:30", "25分钟"}};
        assertEquals(rows.length, list.getChildCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], ((TextView) list.getChildAt(i).findViewById(R.id.tv_ish_time)).getText().toString());
            assertEquals(rows[i][1], ((TextView) list.getChildAt(i).findViewById(R.id.tv_ish_minutes)).getText().toString());
        }
    }

    // Sends one single-pointer event using the current uptime as both down and event time, then
    // recycles it because MotionEvent.obtain draws from a pool.
    private static void touch(ClockView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }
}
