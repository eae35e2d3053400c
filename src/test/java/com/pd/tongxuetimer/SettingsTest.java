/*
 * Robolectric tests for the settings screen and its detail pages: each choice is checked in the
 * saved preferences, in the EventBus event it posts, and in the summary shown back on the settings
 * screen. The test object registers on the default EventBus before each test and records every
 * posted event in order, so last() can find the newest of a type; it unregisters afterwards so
 * later tests stop collecting. Helpers open SettingAct through its own actionStart, find rows by
 * their visible text, and read what StarrySky is playing.
 */
package com.pd.tongxuetimer;

import static com.pd.tongxuetimer.AppHost.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.pd.tongxuetimer.biz.main.vp.MainPageAct;
import com.pd.tongxuetimer.biz.setting.vp.SettingAct;
import com.pd.tongxuetimer.biz.setting_details.vp.SettingDetailsAct;
import com.pd.tongxuetimer.biz.web.WebAct;
import com.pd.tongxuetimer.constants.GlobalConstants;
import com.pd.tongxuetimer.event.*;
import com.pd.tongxuetimer.utils.SPManager;
import com.pd.tongxuetimer.utils.sound_manager.SoundManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final List<Object> events = new ArrayList<>();

    /**
     * Subscribing to Object receives events of every type.
     */
    @Subscribe
    public void on(Object event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Clearing the settings preferences makes every test start from defaults.
        SPManager.getInstance().getSettingsSP().clear();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void eachDetailPageSavesAndPostsItsChoiceAndSettingsShowsIt() {
        ActivityController<SettingAct> c = settings(false);
        // Per page, column r is the value checked before round r and column r + 1 the one chosen
        // in it, so two rounds change every setting twice; null means no white-noise row starts
        // checked.
        String[][] v = {{"红色", "黄色", "蓝色"}, {"60分钟", "240分钟", "120分钟"}, {"10秒", "30秒", "15秒"},
                {null, "海浪", "篝火"}, {"滴滴", "警报", "飞跃"}};
        for (int r = 0; r < 2; r++) {
            choose(c, R.id.siv_as_color, "颜色配置", "key_clock_color", v[0][r], v[0][r + 1],
                    ColorChangeEvent.class, ColorChangeEvent::getColor);
            choose(c, R.id.siv_as_clock, "表盘时间周期配置", "key_time_period", v[1][r], v[1][r + 1],
                    TimePeriodChangeEvent.class, e -> e.getPeriod().getDesc());
            choose(c, R.id.siv_as_voice_duration, "提示音时长配置", "key_notice_length", v[2][r], v[2][r + 1],
                    NoticeDurationChangeEvent.class, e -> e.getDuration() + "秒");
            choose(c, R.id.siv_as_noise, "白噪音配置", "key_white_noise", v[3][r], v[3][r + 1],
                    WhiteNoiseChangeEvent.class, WhiteNoiseChangeEvent::getNoiseUrl);
            choose(c, R.id.siv_as_voice, "提示音配置", "key_notice_voice", v[4][r], v[4][r + 1],
                    NoticeSoundChangeEvent.class, NoticeSoundChangeEvent::getSoundUrl);
        }
    }

    @Test
    public void noticePagePreviewsPausesWhiteNoiseAndHandsTheChoiceToTheTimer() {
        AppHost.serveTimer();
        MainPageAct main = Robolectric.buildActivity(MainPageAct.class).setup().get();
        // Opens the white-noise panel and starts its first sound, the rain track.
        main.findViewById(R.id.tv_amp_white_noise).performClick();
        main.findViewById(R.id.csb_fmw_0).performClick();
        String rain = "file:///android_asset/white_noise/01_雨声.mp3";
        assertEquals(rain, playing());

        main.findViewById(R.id.iv_amp_setting).performClick();
        AppHost.next(SettingAct.class).findViewById(R.id.siv_as_voice).performClick();
        // Built with a controller rather than AppHost.next so the test can drive its pause, stop
        // and destroy steps.
        ActivityController<SettingDetailsAct> d = Robolectric.buildActivity(SettingDetailsAct.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        // Opening the notice page pauses the white noise.
        assertFalse(StarrySky.with().isPlaying());
        item(d.get(), "警报").performClick();
        String alarm = "file:///android_asset/notice/警报.mp3";
        // Tapping a notice previews it at once.
        assertEquals(alarm, playing());
        AppHost.idle(2);
        d.get().findViewById(R.id.iv_header_back).performClick();
        assertTrue(d.get().isFinishing());
        // Running the rest of the page's lifecycle resumes the white noise that was playing
        // before.
        d.pause().stop().destroy();
        assertEquals(rain, playing());

        SoundManager.getInstance().playNotice(); // what the end of a countdown plays
        assertEquals(alarm, playing());
    }

    @Test
    public void switchesShowStoreAndPost() {
        // Blink is stored as true before the screen opens, so its switch must start checked while
        // the screen-on switch starts off by default.
        SPManager.getInstance().getSettingsSP().put("key_blink_at_the_end", true);
        SettingAct act = settings(false).get();
        Switch on = act.findViewById(R.id.siv_as_screen_on).findViewById(R.id.sb_vsi);
        Switch blink = act.findViewById(R.id.siv_as_blink).findViewById(R.id.sb_vsi);
        assertFalse(on.isChecked());
        assertTrue(blink.isChecked());

        // Each switch saves its state under its key and posts an event carrying the new value.
        on.performClick();
        assertTrue(SPManager.getInstance().getSettingsSP().getBoolean("key_screen_always_on"));
        assertTrue(last(KeepScreenOnEvent.class).isKeepScreenOn());
        blink.performClick();
        // Reading with default true makes this pass only if false was actually stored.
        assertFalse(SPManager.getInstance().getSettingsSP().getBoolean("key_blink_at_the_end", true));
        assertFalse(last(ScreenBlinkChangeEvent.class).isBlink());
    }

    @Test
    public void periodEntryIsRefusedWhileTiming() {
        // settings(true) opens the screen as if a countdown is running; the period entry then
        // shows a toast and starts no activity.
        SettingAct act = settings(true).get();
        act.findViewById(R.id.siv_as_clock).performClick();
        AppHost.idle(1);
        assertTrue(ShadowToast.showedCustomToast("请在计时结束后修改!", android.R.id.message));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void linksOpenTheirPages() {
        SettingAct act = settings(false).get();
        TextView policy = act.findViewById(R.id.tv_as_policy);
        Spanned text = (Spanned) policy.getText();
        // The agreement text holds two clickable spans; each is identified by the text it covers
        // and must open WebAct with that text as title.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        for (ClickableSpan span : spans) {
            String name = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            span.onClick(policy);
            web(name, name.equals("用户协议") ? "http://policy.example/yhxy/yhxy02.txt"
                    : "http://policy.example/privacy/ysxy4.txt");
        }
        // The spans leave the visible text equal to GlobalConstants.USER_AGREEMENT.
        assertEquals(GlobalConstants.USER_AGREEMENT, text.toString());

        act.findViewById(R.id.siv_as_feedback).performClick();
        web("建议反馈", "https://support.qq.com/products/YOUR_PRODUCT_ID");
        act.findViewById(R.id.siv_as_about).performClick();
        web("关于我们", "https://www.kancloud.cn/example-user/about-timer/2031328");
        // Praise opens an app store view intent for this package instead of WebAct.
        act.findViewById(R.id.siv_as_praise).performClick();
        Intent market = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.pd.tongxuetimer", market.getDataString());
    }

    /**
     * Starts SettingAct from a throwaway Activity through actionStart, then builds the screen from
     * the intent that call queued, so the extras actionStart writes, including the timing flag,
     * reach it.
     */
    private ActivityController<SettingAct> settings(boolean scheduling) {
        SettingAct.actionStart(Robolectric.buildActivity(Activity.class).setup().get(), scheduling);
        return Robolectric.buildActivity(SettingAct.class, shadowOf(app()).getNextStartedActivity()).setup();
    }

    /**
     * Runs one round for a detail page: opens it from entry, checks its title and that before is
     * checked and choice is not, taps choice, then checks the saved string, the newest event of
     * type and, after returning, the entry's right-hand summary; c is paused while the page is
     * open and resumed after so the summary is read once SettingAct resumes.
     */
    private <E> void choose(ActivityController<SettingAct> c, int entry, String title, String key, String before,
                            String choice, Class<E> type, Function<E, String> value) {
        c.get().findViewById(entry).performClick();
        c.pause();
        SettingDetailsAct d = AppHost.next(SettingDetailsAct.class);
        assertEquals(title, ((TextView) d.findViewById(R.id.tv_header_title)).getText().toString());
        if (before != null) {
            assertEquals(View.VISIBLE, item(d, before).findViewById(R.id.iv_isd_check).getVisibility());
        }
        assertEquals(View.INVISIBLE, item(d, choice).findViewById(R.id.iv_isd_check).getVisibility());
        // Cleared just before the tap so last() sees only what this choice posted.
        events.clear();
        item(d, choice).performClick();
        assertEquals(choice, SPManager.getInstance().getSettingsSP().getString(key));
        // contains rather than equals: events carry forms such as a period description, a number
        // of seconds or a file URL that include the choice.
        assertTrue(value.apply(last(type)).contains(choice));
        d.findViewById(R.id.iv_header_back).performClick();
        assertTrue(d.isFinishing());
        c.resume();
        assertEquals(choice, ((TextView) c.get().findViewById(entry).findViewById(R.id.tv_vsi_right)).getText().toString());
    }

    /**
     * Checks that the next started activity is WebAct with the given title and that its WebView
     * last loaded url.
     */
    private void web(String title, String url) {
        WebAct web = AppHost.next(WebAct.class);
        assertEquals(title, ((TextView) web.findViewById(R.id.tv_header_title)).getText().toString());
        assertEquals(url, shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_aw)).getLastLoadedUrl());
    }

    /**
     * Finds exactly one view showing text in the whole window and returns its parent, the
     * clickable row; zero or several matches fail with text as the message.
     */
    private static View item(Activity page, String text) {
        ArrayList<View> found = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        return (View) found.get(0).getParent();
    }

    /**
     * Scans from the end so the newest event of type wins; fails if none was posted.
     */
    private <E> E last(Class<E> type) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (type.isInstance(events.get(i))) {
                return type.cast(events.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " posted");
    }

    /**
     * Checks something is playing and returns the URL of the last entry in StarrySky's play list,
     * the one added most recently.
     */
    private static String playing() {
        assertTrue(StarrySky.with().isPlaying());
        List<SongInfo> list = StarrySky.with().getPlayList();
        return list.get(list.size() - 1).getSongUrl();
    }
}
