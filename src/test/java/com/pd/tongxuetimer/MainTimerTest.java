/*
 * Exercises MainPageAct's timer page and ClockView without touching ObjectBox, and holds the
 * helpers that MainActTest and MainTimerRecordTest share. prefs resets the preference stores,
 * noAnimations zeroes animator durations after setup, and touch, drag and tapMark turn a clock
 * angle into touch events on a view. open resets preferences, serves TimerService and only then
 * builds the page, so the page's binding reaches that service and service.getTimer() is the
 * countdown the page starts. The tests then drive touches, clicks and EventBus posts, and move
 * time with AppHost.idle.
 */
package com.pd.tongxuetimer;

import static org.junit.Assert.assertEquals;
import static com.pd.tongxuetimer.AppHost.app;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pd.tongxuetimer.biz.main.vp.MainPageAct;
import com.pd.tongxuetimer.event.ColorChangeEvent;
import com.pd.tongxuetimer.event.KeepScreenOnEvent;
import com.pd.tongxuetimer.event.TimePeriodChangeEvent;
import com.pd.tongxuetimer.orm.entity.RecordEntity;
import com.pd.tongxuetimer.services.GrayInnerService;
import com.pd.tongxuetimer.services.timer_service.CDTimerBinder;
import com.pd.tongxuetimer.services.timer_service.TimerService;
import com.pd.tongxuetimer.utils.CDTimer;
import com.pd.tongxuetimer.utils.SPManager;
import com.pd.tongxuetimer.widgets.ClockView;
import com.pd.tongxuetimer.widgets.ClockView.TimePeriod;
import com.pd.tongxuetimer.widgets.dialog.TimerFinishDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The timer page: the parts that store no record (they run on Arm too). */
@RunWith(RobolectricTestRunner.class)
// instrumented: the app's System.currentTimeMillis() then follows the looper clock
@Config(instrumentedPackages = {"com.pd.tongxuetimer.utils", "com.pd.tongxuetimer.services", "com.pd.tongxuetimer.biz"})
public class MainTimerTest {
    // Set by open(); tests that skip it set act and clock themselves or leave them unused.
    private TimerService service;
    private ActivityController<MainPageAct> controller;
    private MainPageAct act;
    private ClockView clock;

    /** Robolectric plays an animation by moving the clock frame by frame: the notice's 3 s fade would move it 3 s. */
    static void noAnimations() {
        // A scale of 0 makes each animator jump straight to its end value.
        ValueAnimator.setDurationScale(0); // after setup, which sets the scale from the settings
    }

    static void prefs(boolean agreed) {
        // Both stores are cleared so no setting from an earlier test carries over; with agreed
        // false the first-launch store stays empty and the page shows its agreement dialog.
        SPManager.getInstance().getSettingsSP().clear();
        SPManager.getInstance().getFirstLaunchSP().clear();
        if (agreed) {
            SPManager.getInstance().getFirstLaunchSP().put("key_first_launch", 1L);
            SPManager.getInstance().getFirstLaunchSP().put("key_agreed", true);
        }
    }

    private void open(boolean agreed) {
        // The order matters: preferences and the served service must be in place before setup()
        // binds and reads them.
        prefs(agreed);
        service = AppHost.serveTimer();
        controller = Robolectric.buildActivity(MainPageAct.class).setup();
        noAnimations();
        act = controller.get();
        clock = act.findViewById(R.id.cv_am);
    }

    /** A touch at the given clock angle, at share * radius from the centre. */
    static boolean touch(View v, int action, double degrees, float share) {
        // The radius is half the shorter side less 4 px. Clock angle 0 is 12 o'clock and grows
        // clockwise, so x adds sin and y subtracts cos, since screen y points down: at 90° with
        // share 0.5 the touch lands half a radius right of the centre.
        double rad = Math.toRadians(degrees), r = Math.min(v.getWidth(), v.getHeight()) / 2.0 - 4;
        return v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                (float) (v.getWidth() / 2.0 + share * r * Math.sin(rad)),
                (float) (v.getHeight() / 2.0 - share * r * Math.cos(rad)), 0));
    }

    static void drag(View v, double degrees) {
        // Down at the centre, then move and lift at the angle, half a radius out;
        // clockViewAngleFromTouchPoints shows that the angle, not the distance, sets the sector.
        touch(v, MotionEvent.ACTION_DOWN, 0, 0);
        touch(v, MotionEvent.ACTION_MOVE, degrees, 0.5f);
        touch(v, MotionEvent.ACTION_UP, degrees, 0.5f);
    }

    /** Taps the mark text of the given hour (0.78 of the radius, where ClockView draws it). */
    static void tapMark(View v, int hour) {
        // hour * 30 gives the mark's angle (hour 3 is 90°); a single ACTION_DOWN is enough, since
        // the tests that use it see the timer start without an UP.
        touch(v, MotionEvent.ACTION_DOWN, hour * 30, 0.78f);
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void dragStartsTheTimerAndEachTickTurnsTheSectorBack() {
        open(true);
        // The served service has a foreground notification.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        List<String> started = new ArrayList<>();
        // getNextStartedService removes each intent it returns, so the loop drains every started
        // service into the list.
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.contains(GrayInnerService.class.getName()));
        assertTrue(clock.isShown());
        // 150° on the 60-minute dial is 25 minutes.
        drag(clock, 150);
        assertEquals("从25分钟开始计时", text(R.id.tv_am_notice));
        assertEquals(View.VISIBLE, act.findViewById(R.id.btn_am_add5).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.btn_am_done).getVisibility());
        CDTimer timer = service.getTimer();
        assertTrue(timer.isScheduling());
        assertEquals(25 * 60_000L, timer.getTotalMillis());

        AppHost.idle(10); // ticks at 0, 1, ... 10 s
        assertEquals("已用时: 00:10", text(R.id.tv_am_time));
        // Each tick turns the sector back 0.1° (6° a minute over 60 s): 11 ticks take 150° to
        // 148.9°.
        assertEquals(150 - 11 * 0.1, clock.getSweepAngle(), 0.01);

        act.findViewById(R.id.tv_amp_white_noise).performClick(); // the timer page is hidden, and lives on
        AppHost.idle(5);
        assertFalse(clock.isShown());
        // Back on the timer tab, idle(0) lets the page update without moving time; 10 + 5 = 15 s
        // have passed.
        act.findViewById(R.id.tv_amp_timer).performClick();
        AppHost.idle(0);
        assertTrue(clock.isShown());
        assertEquals("已用时: 00:15", text(R.id.tv_am_time));
        assertTrue(timer.isScheduling());
    }

    @Test
    public void tappedMarkStartsItsMinutesAndPlus5AddsUpToTheMaximum() {
        open(true);
        // Mark 3 lies at 90°, 15 minutes.
        tapMark(clock, 3);
        CDTimer timer = service.getTimer();
        assertTrue(timer.isScheduling());
        assertEquals(15 * 60_000L, timer.getTotalMillis());
        assertEquals("从15分钟开始计时", text(R.id.tv_am_notice));

        act.findViewById(R.id.btn_am_add5).performClick();
        // 20 minutes at 6° a minute is 120°.
        assertEquals(120, clock.getSweepAngle(), 0.01);
        assertEquals(20 * 60_000L, timer.getTotalMillis());

        drag(clock, 345); // while timing: the timer goes on with the new total
        // 345° / 6 = 57.5 minutes, 3 450 000 ms.
        assertEquals(3450_000L, timer.getTotalMillis());
        AppHost.idle(2);
        // +5 would give 62.5 minutes; the 60-minute dial stops at its full 360°, 60 minutes.
        act.findViewById(R.id.btn_am_add5).performClick();
        assertEquals(360, clock.getSweepAngle(), 0.01);
        assertEquals(60 * 60_000L, timer.getTotalMillis());
    }

    @Test
    public void settingsArriveByEventBusAndOnResumeCorrectsTheSector() {
        open(true);
        // The page applies each posted setting at once, as the assertions right after show.
        EventBus.getDefault().post(TimePeriodChangeEvent.newInstance(TimePeriod.PERIOD120));
        EventBus.getDefault().post(ColorChangeEvent.newInstance("蓝色"));
        EventBus.getDefault().post(KeepScreenOnEvent.newInstance(true));
        assertEquals(ClockView.ShaderColor.BLUE, clock.getShaderColor());
        assertTrue((act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        drag(clock, 150); // 50 minutes on the 120-minute dial
        assertEquals("从50分钟开始计时", text(R.id.tv_am_notice));
        assertEquals(50 * 60_000L, service.getTimer().getTotalMillis());
        act.findViewById(R.id.btn_am_add5).performClick();
        // On the 120-minute dial one minute is 3°: 55 minutes is 165°.
        assertEquals(165, clock.getSweepAngle(), 0.01);
        assertEquals(55 * 60_000L, service.getTimer().getTotalMillis());
        EventBus.getDefault().post(TimePeriodChangeEvent.newInstance(TimePeriod.PERIOD60)); // refused while timing
        assertEquals(TimePeriod.PERIOD120, clock.getTimePeriod());

        AppHost.idle(60);
        clock.setSweepAngle(0); // the view fell behind while away
        controller.pause().stop().restart().start().resume();
        // After 60 s, 55 * 60 - 60 = 3240 s remain; at 0.05° a second that is 162°, which the
        // lifecycle round trip must take from the timer, within 0.06°.
        assertEquals((55 * 60 - 60) * 0.05, clock.getSweepAngle(), 0.06);
    }

    @Test
    public void clockViewAngleFromTouchPoints() {
        open(true);
        List<Float> dragged = new ArrayList<>();
        // A release is stored negated, so drags and releases can be told apart in one list.
        clock.setDragListener(new ClockView.DragListener() {
            public void onDrag(float angle) {
                dragged.add(angle);
            }

            public void onDragRelease(float angle) {
                dragged.add(-angle);
            }
        });
        int[] tapped = {0};
        clock.setCustomTouchListener(index -> tapped[0] = index);

        // A down at the centre returns true: the view takes the gesture as a drag.
        assertTrue(touch(clock, MotionEvent.ACTION_DOWN, 0, 0));
        for (int deg : new int[]{45, 90, 180, 270, 350, 10}) {
            touch(clock, MotionEvent.ACTION_MOVE, deg, 0.5f);
        }
        touch(clock, MotionEvent.ACTION_UP, 10, 0.5f);
        // past 12 o'clock clockwise the sector stays full instead of jumping to 10°
        float[] want = {45, 90, 180, 270, 350, 360, -360};
        // Six moves plus one release.
        assertEquals(want.length, dragged.size());
        for (int i = 0; i < want.length; i++) {
            assertEquals(want[i], dragged.get(i), 0.5);
        }

        dragged.clear();
        // A down on a mark returns false and reports the mark's index instead of starting a drag.
        assertFalse(touch(clock, MotionEvent.ACTION_DOWN, 180, 0.78f)); // the 6 o'clock mark
        touch(clock, MotionEvent.ACTION_UP, 180, 0.78f);
        assertEquals(6, tapped[0]);
        assertTrue(dragged.isEmpty());

        clock.setDraggable(false);
        // Once not draggable, even a down at the centre is refused.
        assertFalse(touch(clock, MotionEvent.ACTION_DOWN, 0, 0));
    }

    @Test
    public void userAgreementOnFirstLaunch() {
        // With the agreement not given, the page shows its agreement dialog on open.
        open(false);
        DialogFragment dialog = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("userAgreementDialog");
        assertTrue(dialog.getDialog().isShowing());
        dialog.requireView().findViewById(R.id.btn_dua_agree).performClick();
        // Runs the dismissal that the agree click posted.
        AppHost.idle(0);
        assertTrue(SPManager.getInstance().getFirstLaunchSP().getBoolean("key_agreed"));
        assertNull(act.getSupportFragmentManager().findFragmentByTag("userAgreementDialog"));
        assertFalse(act.isFinishing());

        // Cleared again so a second page shows the dialog, this time for disagree.
        SPManager.getInstance().getFirstLaunchSP().put("key_agreed", false);
        MainPageAct second = Robolectric.buildActivity(MainPageAct.class).setup().get();
        dialog = (DialogFragment) second.getSupportFragmentManager().findFragmentByTag("userAgreementDialog");
        dialog.requireView().findViewById(R.id.btn_dua_disagree).performClick();
        assertTrue(second.isFinishing());
        assertFalse(SPManager.getInstance().getFirstLaunchSP().getBoolean("key_agreed"));
    }

    /** The end may lie past CDTimer's 4-hour internal countdown (+5 on the 240-minute dial): it still ends. */
    @Test
    public void countdownEndsPastTheFourHourInternalCountdown() {
        // onBind(null) yields the binder directly, so the countdown runs with no page attached.
        CDTimerBinder binder = (CDTimerBinder) AppHost.serveTimer().onBind(null);
        long[] stopped = {0};
        binder.startTimer(new CDTimer.Listener() {
            public void onStart(long startMillis) {
            }

            public void onStop(long startMillis, long stopMillis) {
                stopped[0] = stopMillis - startMillis;
            }

            public void onStopManually(long startMillis, long stopMillis) {
            }

            public void onTick(long elapsed, long startMillis) {
            }
        });
        // A one-hour total; after 1800 s it is raised to four hours. The assertions expect the end
        // 1800 + 14400 = 16200 s after the start: still running at 16198 s, stopped 4 s later, and
        // the stopped length within 1 s of it.
        binder.setTotalTime(3600_000L);
        AppHost.idle(1800);
        binder.setTotalTime(4 * 3600_000L); // as +5 does at 360° on the 240-minute dial
        AppHost.idle(4 * 3600 - 2);
        assertTrue(binder.isScheduling());
        AppHost.idle(4);
        assertFalse(binder.isScheduling());
        assertEquals((1800 + 4 * 3600) * 1000L, stopped[0], 1000);
    }

    /** Before TimerService's binder arrives: a drag, a period change and back neither crash nor get lost. */
    @Test
    public void beforeTheServiceConnectsTheDragSettingsAndBackStillWork() {
        prefs(true); // no service handed to the binder: it connects with none
        act = Robolectric.buildActivity(MainPageAct.class).setup().get();
        clock = act.findViewById(R.id.cv_am);
        // The drag comes before any binder has arrived.
        drag(clock, 150);
        EventBus.getDefault().post(TimePeriodChangeEvent.newInstance(TimePeriod.PERIOD120));
        assertEquals(TimePeriod.PERIOD120, clock.getTimePeriod());
        // With no countdown running, back finishes the page, unlike MainActTest's back while
        // timing.
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    /** Recreating the page (a rotation) keeps one binding, and the finish dialog still answers its close. */
    @Test
    public void recreatedPageKeepsOneBindingAndTheFinishDialogsListener() {
        open(true);
        RecordEntity record = new RecordEntity();
        AtomicBoolean closed = new AtomicBoolean();
        // The close listener is a lambda; after recreation the restored dialog must still call it.
        TimerFinishDialog.newInstance(record, dialog -> closed.set(true))
                .show(act.getSupportFragmentManager(), "TimerFinishDialog");
        AppHost.idle(0);
        assertEquals(1, shadowOf(app()).getBoundServiceConnections().size());
        // recreate() rebuilds the activity; a single binding afterwards means the old one was
        // released.
        act = controller.recreate().get();
        assertEquals(1, shadowOf(app()).getBoundServiceConnections().size());
        DialogFragment dialog = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("TimerFinishDialog");
        dialog.requireView().findViewById(R.id.btn_dtf_close).performClick();
        assertTrue(closed.get());
    }

    @Test
    public void aSecondStartCommandReleasesTheFirstWakeLock() {
        // Built directly, without serveTimer; the first startCommand takes a wake lock.
        ServiceController<TimerService> service = Robolectric.buildService(TimerService.class).create().startCommand(0, 0);
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        assertTrue(first.isHeld());
        // A second start must release the first lock and hold a new one.
        service.startCommand(0, 1);
        assertFalse(first.isHeld());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Destroying the service releases the latest lock.
        service.destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
