/*
 * Covers the three ways a countdown on MainPageAct or MainAct ends: the done button, the end of
 * its time, and an end after the page was recreated. For each it checks what is left behind: a
 * RecordEntity in ObjectBox, the finish dialog with its minutes text, and a cleared dial. A timed
 * end must also bring the notice sound, vibration and cover colour for the notice length, or until
 * the dialog is closed. setUp skips the tests off x86-64, empties the record box and serves
 * TimerService before any activity binds. finishDialog and assertFullRecord are the shared checks.
 */
package com.pd.tongxuetimer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.lzx.starrysky.StarrySky;
import com.pd.tongxuetimer.biz.main.vp.MainAct;
import com.pd.tongxuetimer.biz.main.vp.MainPageAct;
import com.pd.tongxuetimer.constants.GlobalConstants;
import com.pd.tongxuetimer.event.NoticeDurationChangeEvent;
import com.pd.tongxuetimer.event.ScreenBlinkChangeEvent;
import com.pd.tongxuetimer.orm.entity.RecordEntity;
import com.pd.tongxuetimer.orm.object_box.BoxManager;
import com.pd.tongxuetimer.services.timer_service.TimerService;
import com.pd.tongxuetimer.utils.sound_manager.SoundManager;
import com.pd.tongxuetimer.widgets.ClockView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import io.objectbox.Box;

/** The ends of a countdown, which store a record in ObjectBox (x86-64 only). */
@RunWith(RobolectricTestRunner.class)
// instrumented: the app's System.currentTimeMillis() then follows the looper clock
@Config(instrumentedPackages = {"com.pd.tongxuetimer.utils", "com.pd.tongxuetimer.services", "com.pd.tongxuetimer.biz"})
public class MainTimerRecordTest {
    // The TimerService the pages bind to; getTimer().isScheduling() tells whether a countdown is
    // still running.
    private TimerService service;

    @Before
    public void setUp() {
        // Assume marks the tests skipped, not failed, on other architectures, which the class doc
        // names as ObjectBox's limit.
        Assume.assumeTrue(Arrays.asList("amd64", "x86_64").contains(System.getProperty("os.arch")));
        // Emptied first, so the counts below see only this test's records.
        box().removeAll();
        MainTimerTest.prefs(true);
        // long enough that the looping notice never reaches its end (a looping ShadowMediaPlayer spins there)
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
        // Must come before open(), so the page's binding reaches this instance.
        service = AppHost.serveTimer();
    }

    private static Box<RecordEntity> box() {
        return BoxManager.get().boxFor(RecordEntity.class);
    }

    private static <T extends FragmentActivity> T open(Class<T> cls) {
        // setup() runs the whole start of the lifecycle; the animation scale is zeroed only after
        // it.
        T act = Robolectric.buildActivity(cls).setup().get();
        MainTimerTest.noAnimations();
        return act;
    }

    /** The finish dialog is showing; clicks its close button when asked. */
    private static String finishDialog(FragmentActivity act, boolean close) {
        // idle(0) runs pending main-looper work, such as the fragment transaction that shows the
        // dialog, without moving the clock.
        AppHost.idle(0);
        DialogFragment dialog = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("TimerFinishDialog");
        assertTrue(dialog.getDialog().isShowing());
        // The minutes text is read before any close, so it is still there to return.
        String text = ((TextView) dialog.requireView().findViewById(R.id.tv_dtf_minutes)).getText().toString();
        if (close) {
            dialog.requireView().findViewById(R.id.btn_dtf_close).performClick();
            // The dismissal posted by the close click runs here.
            AppHost.idle(0);
        }
        return text;
    }

    @Test
    public void doneStopsByHandSavesAndShowsTheRecord() {
        MainPageAct act = open(MainPageAct.class);
        ClockView clock = act.findViewById(R.id.cv_am);
        // Mark 3 lies at 90°, a 15-minute countdown; the done click after 125 s stops it early.
        MainTimerTest.tapMark(clock, 3);
        AppHost.idle(125);
        act.findViewById(R.id.btn_am_done).performClick();

        assertFalse(service.getTimer().isScheduling());
        List<RecordEntity> records = box().getAll();
        assertEquals(1, records.size());
        // The stored duration is the 125 s actually run (within 100 ms), not the 15 minutes set.
        assertEquals(125_000, records.get(0).duration, 100);
        // 125 s shows as 2 whole minutes, rounded down.
        assertEquals("本次专注 2 分钟", finishDialog(act, false));
        assertEquals(0, clock.getSweepAngle(), 0);
        assertEquals(View.GONE, act.findViewById(R.id.btn_am_done).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.btn_am_add5).getVisibility());
    }

    @Test
    public void endByTimeSoundsVibratesBlinksAndSavesTheRecord() {
        MainPageAct act = open(MainPageAct.class);
        ClockView clock = act.findViewById(R.id.cv_am);
        View cover = act.findViewById(R.id.iv_am_cover);
        ShadowVibrator vibrator = shadowOf(act.getSystemService(Vibrator.class));
        // Blinking on and a 15 s notice length are posted before the timer starts, so they apply
        // to this end.
        EventBus.getDefault().post(ScreenBlinkChangeEvent.newInstance(true));
        EventBus.getDefault().post(NoticeDurationChangeEvent.newInstance(15));

        MainTimerTest.tapMark(clock, 1); // 5 minutes
        // 298 s of the 300 s: still running; the next 3 s pass the end.
        AppHost.idle(5 * 60 - 2);
        assertTrue(service.getTimer().isScheduling());
        AppHost.idle(3);
        assertFalse(service.getTimer().isScheduling());
        assertTrue(StarrySky.with().isPlaying());
        // The playlist holds the default notice sound and nothing else.
        assertEquals(Arrays.asList(SoundManager.notice05Default), StarrySky.with().getPlayList());
        assertTrue(vibrator.isVibrating());
        assertArrayEquals(GlobalConstants.DEFAULT_VIBRATE_PATTERN, vibrator.getPattern());
        // While blinking, the cover shows this orange instead of being transparent.
        assertEquals(Color.rgb(244, 81, 30), ((ColorDrawable) cover.getBackground()).getColor());
        assertEquals(0, clock.getSweepAngle(), 0);
        assertEquals("本次专注 5 分钟", finishDialog(act, false));

        List<RecordEntity> records = box().getAll();
        assertEquals(1, records.size());
        assertFullRecord(records.get(0), 300_000);

        // At 13 s of the 15 s notice, sound and vibration go on; two more seconds end both and
        // clear the cover.
        AppHost.idle(13); // all of it lasts the notice length (15 s)...
        assertTrue(StarrySky.with().isPlaying());
        assertTrue(vibrator.isVibrating());
        AppHost.idle(2);
        assertFalse(StarrySky.with().isPlaying());
        assertFalse(vibrator.isVibrating());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) cover.getBackground()).getColor());

        finishDialog(act, true); // ...or stops on close
        // A second countdown, this time ended by closing the dialog while the notice still plays;
        // it stores a second record.
        MainTimerTest.tapMark(clock, 1);
        AppHost.idle(5 * 60 + 1);
        assertTrue(StarrySky.with().isPlaying());
        finishDialog(act, true);
        assertFalse(StarrySky.with().isPlaying());
        assertFalse(vibrator.isVibrating());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) cover.getBackground()).getColor());
        assertEquals(2, box().count());
    }

    /** A countdown that ends after the page was recreated (a rotation) still ends and stores its record. */
    @Test
    public void countdownEndingAfterThePageWasRecreatedStoresTheRecord() {
        ActivityController<MainPageAct> controller = Robolectric.buildActivity(MainPageAct.class).setup();
        MainTimerTest.noAnimations();
        MainTimerTest.tapMark(controller.get().findViewById(R.id.cv_am), 1);
        // recreate() destroys and rebuilds the activity; the countdown lives in TimerService, so
        // it must still end and store its record.
        controller.recreate();
        AppHost.idle(5 * 60 + 1);
        assertFalse(service.getTimer().isScheduling());
        assertEquals(1, box().count());
    }

    /** The record holds the duration and the start's hour, day of week (1 = Monday), week, month and year. */
    private static void assertFullRecord(RecordEntity r, long duration) {
        assertEquals(duration, r.duration, 100);
        Calendar c = Calendar.getInstance();
        // Monday first and a one-day minimum make WEEK_OF_MONTH count a partial first week of the
        // month as week 1.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setMinimalDaysInFirstWeek(1);
        c.setTimeInMillis(r.startMillis);
        assertEquals(c.get(Calendar.HOUR_OF_DAY), r.hourOfDay);
        // Moves Calendar's Sunday-first numbering to Monday = 1: Sunday 1 gives (1+5)%7+1 = 7,
        // Monday 2 gives 1, Saturday 7 gives 6.
        assertEquals((c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1, r.dayOfWeek);
        assertEquals(c.get(Calendar.WEEK_OF_MONTH), r.weekOfMonth);
        // Calendar.MONTH counts from 0, so January is stored as 1.
        assertEquals(c.get(Calendar.MONTH) + 1, r.monthOfYear);
        assertEquals(c.get(Calendar.YEAR), r.year);
    }

    @Test
    public void mainActCountdownEndsAfterTheDraggedMinutesPlusFiveAndStoresTheFullRecord() {
        MainAct act = open(MainAct.class);
        // At 6° a minute, 12° is 2 minutes; +5 makes 7.
        MainTimerTest.drag(act.findViewById(R.id.cv_am), 12); // 2 minutes
        act.findViewById(R.id.btn_am_add5).performClick(); // 7 minutes
        // 418 s of the 420 s: still running; 3 s more pass the end.
        AppHost.idle(7 * 60 - 2);
        assertTrue(service.getTimer().isScheduling());
        AppHost.idle(3);
        assertFalse(service.getTimer().isScheduling());
        assertEquals("本次专注 7 分钟", finishDialog(act, false));
        assertEquals(1, box().count());
        assertFullRecord(box().getAll().get(0), 420_000);
    }
}
