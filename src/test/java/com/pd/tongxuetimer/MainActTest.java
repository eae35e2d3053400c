/*
 * Drives MainAct with TimerService served through AppHost, using MainTimerTest's preference reset,
 * drag and animation helpers. The first test checks that the screen-on toggle keeps the
 * preference, notice and window flag in step, then that a drag and +5 set the timer, that idling
 * updates the elapsed text, and where back and the settings button lead. The second checks that a
 * white-noise event plays on the next drag and that destroying the activity drops its service
 * binding.
 */
package com.pd.tongxuetimer;

import static com.pd.tongxuetimer.AppHost.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.TextView;

import com.lzx.starrysky.StarrySky;
import com.pd.tongxuetimer.biz.main.vp.MainAct;
import com.pd.tongxuetimer.biz.setting.vp.SettingAct;
import com.pd.tongxuetimer.enums.WhiteNoiseEnum;
import com.pd.tongxuetimer.event.WhiteNoiseChangeEvent;
import com.pd.tongxuetimer.services.timer_service.TimerService;
import com.pd.tongxuetimer.utils.SPManager;
import com.pd.tongxuetimer.widgets.ClockView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The deprecated MainAct opens and runs its timer, +5 extends it (its end stores a record: MainTimerRecordTest). */
@RunWith(RobolectricTestRunner.class)
// instrumented: the app's System.currentTimeMillis() then follows the looper clock
@Config(instrumentedPackages = {"com.pd.tongxuetimer.utils", "com.pd.tongxuetimer.services", "com.pd.tongxuetimer.biz"})
public class MainActTest {

    @Test
    public void opensTogglesScreenOnAndADragStartsTheDraggedMinutes() {
        // Clears both preference stores and marks the agreement given, so no agreement dialog
        // covers the page.
        MainTimerTest.prefs(true);
        SPManager.getInstance().getSettingsSP().put("key_white_noise", "雨声");
        // A media length of one day keeps the shadow player from reaching its end during the
        // idling below.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
        // Served before the activity is built, so the activity's bindService gets this service's
        // binder and service.getTimer() is the timer the page drives.
        TimerService service = AppHost.serveTimer();
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        MainTimerTest.noAnimations();
        TextView notice = act.findViewById(R.id.tv_am_notice);

        // The first click turns keep-screen-on on, and the stored flag, notice and window flag
        // must all show it; the second click must turn all three off.
        act.findViewById(R.id.iv_am_screen_on).performClick();
        assertTrue(SPManager.getInstance().getSettingsSP().getBoolean("key_screen_always_on"));
        assertEquals("已开启屏幕常亮", notice.getText().toString());
        assertTrue((act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        act.findViewById(R.id.iv_am_screen_on).performClick();
        assertFalse(SPManager.getInstance().getSettingsSP().getBoolean("key_screen_always_on"));
        assertEquals("已关闭屏幕常亮", notice.getText().toString());
        assertEquals(0, act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // On the default 60-minute dial 6° is one minute: 150° / 6 = 25 minutes.
        MainTimerTest.drag(act.findViewById(R.id.cv_am), 150);
        assertEquals("从25分钟开始计时", notice.getText().toString());
        assertEquals(25 * 60_000L, service.getTimer().getTotalMillis());
        act.findViewById(R.id.btn_am_add5).performClick(); // +5: the dial's new sector is the total
        // 30 minutes at 6° a minute is 180°.
        assertEquals(180, ((ClockView) act.findViewById(R.id.cv_am)).getSweepAngle(), 0.01);
        assertEquals(30 * 60_000L, service.getTimer().getTotalMillis());
        assertTrue(StarrySky.with().isPlaying()); // the white noise, through the binder
        // 1498 s of the 1800 s total have passed; the time text shows the elapsed part, 24:58.
        AppHost.idle(25 * 60 - 2); // not over at its first tick
        assertTrue(service.getTimer().isScheduling());
        assertEquals("已用时: 24:58", ((TextView) act.findViewById(R.id.tv_am_time)).getText().toString());

        act.onBackPressed(); // while timing: to the home screen
        // A started intent with the home category shows that back sent the app to the launcher
        // rather than finishing the page.
        assertTrue(shadowOf(app()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        act.findViewById(R.id.iv_am_setting).performClick();
        assertEquals(SettingAct.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** With no white noise saved, one chosen in the settings plays from the next drag; closing the screen unbinds. */
    @Test
    public void whiteNoiseChosenWithNoneSavedPlaysAndDestroyUnbinds() {
        // prefs clears the settings store, so no key_white_noise is saved here.
        MainTimerTest.prefs(true);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
        AppHost.serveTimer();
        ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class).setup();
        MainTimerTest.noAnimations();
        String rain = WhiteNoiseEnum.WHITE_NOISE_0_RAIN.getMediaUrl();
        // The event only chooses the noise; it starts playing when the drag below starts the
        // timer.
        EventBus.getDefault().post(WhiteNoiseChangeEvent.newInstance(rain));
        MainTimerTest.drag(controller.get().findViewById(R.id.cv_am), 150);
        assertTrue(StarrySky.with().isPlaying());
        assertEquals(rain, StarrySky.with().getPlayList().get(0).getSongUrl());

        // The single connection is the activity's binding to TimerService, which destroy must
        // release.
        assertEquals(1, shadowOf(app()).getBoundServiceConnections().size());
        controller.destroy(); // not stopped: the sandbox's other tests find the app in the foreground
        assertTrue(shadowOf(app()).getBoundServiceConnections().isEmpty());
    }
}
