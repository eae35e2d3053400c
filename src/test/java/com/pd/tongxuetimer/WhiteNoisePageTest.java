/*
 * Checks MainPageAct's white-noise tab against Robolectric's ShadowMediaPlayer. It looks at which
 * of the six sound buttons is checked, which asset plays and loops, and whether play or pause is
 * shown. It also checks the sound name saved under key_white_noise. setUp gives every media source
 * a length of 1000 ms and keeps the most recently created MediaPlayer in player, so the assertions
 * always look at the player the app made last. Every page opened is kept in pages so that tearDown
 * can close it.
 */
package com.pd.tongxuetimer;

import static com.pd.tongxuetimer.AppHost.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;

import com.pd.tongxuetimer.biz.main.vp.MainPageAct;
import com.pd.tongxuetimer.utils.SPManager;
import com.pd.tongxuetimer.utils.sound_manager.SoundManager;
import com.pd.tongxuetimer.widgets.ChoiceStateButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WhiteNoisePageTest {
    /**
     * The six sound buttons, in the order assertChecked indexes them.
     */
    private static final int[] CSB = {R.id.csb_fmw_0, R.id.csb_fmw_1, R.id.csb_fmw_2,
            R.id.csb_fmw_3, R.id.csb_fmw_4, R.id.csb_fmw_5};
    private final List<ActivityController<MainPageAct>> pages = new ArrayList<>();
    /**
     * Reassigned by the create listener each time a MediaPlayer is made, so after a switch or a
     * replay it already points at the new one.
     */
    private MediaPlayer player;

    @Before
    public void setUp() {
        SPManager.getInstance().getFirstLaunchSP().put("key_first_launch", 1L);
        SPManager.getInstance().getFirstLaunchSP().put("key_agreed", true);
        // Removes any saved sound, so each run starts from the default choice.
        SPManager.getInstance().getSettingsSP().remove("key_white_noise");
        // Gives every data source a duration of 1000 ms and no preparation delay, whichever asset
        // the app sets.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player = p);
        AppHost.serveTimer();
    }

    @After
    public void tearDown() {
        for (ActivityController<MainPageAct> page : pages) {
            page.pause().stop().destroy();
        }
    }

    private MainPageAct openWhiteNoisePage() {
        // setup() creates, starts and resumes the activity, so its views accept clicks.
        ActivityController<MainPageAct> page = Robolectric.buildActivity(MainPageAct.class).setup();
        pages.add(page);
        page.get().findViewById(R.id.tv_amp_white_noise).performClick();
        AppHost.idle(1);
        return page.get();
    }

    private static void assertChecked(MainPageAct page, int checked) {
        for (int i = 0; i < CSB.length; i++) {
            // Exactly one button may be checked, the one at index checked.
            assertEquals("sound " + i, i == checked, ((ChoiceStateButton) page.findViewById(CSB[i])).isChecked());
        }
    }

    private static void assertPlayShown(MainPageAct page, boolean playShown) {
        // The play and pause icons must be opposites: one visible, the other not.
        assertEquals(playShown, page.findViewById(R.id.iv_fmw_play).getVisibility() == View.VISIBLE);
        assertEquals(!playShown, page.findViewById(R.id.iv_fmw_pause).getVisibility() == View.VISIBLE);
    }

    private void assertPlaying(String asset) throws Exception {
        try (AssetFileDescriptor afd = app().getAssets().openFd(asset)) {
            // Builds a DataSource from the same asset descriptor, so the assertion passes only
            // when the app set exactly that asset.
            assertEquals(DataSource.toDataSource(afd), shadowOf(player).getDataSource());
        }
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
    }

    @Test
    public void tappingASoundPlaysItOnRepeatAndSavesIt() throws Exception {
        MainPageAct page = openWhiteNoisePage();
        // isShown needs the view and all its ancestors to be visible, so this proves the tab
        // switch brought the white-noise page up.
        assertTrue(page.findViewById(R.id.csb_fmw_0).isShown());
        assertEquals("雨声", ((ChoiceStateButton) page.findViewById(R.id.csb_fmw_0)).getText());
        // With nothing saved, index 5 is checked and play is shown.
        assertChecked(page, 5);
        assertPlayShown(page, true);

        page.findViewById(R.id.csb_fmw_1).performClick();
        assertChecked(page, 1);
        assertPlaying("white_noise/02_海浪.mp3");
        // What is saved is the sound's name, not its index or file path.
        assertEquals("海浪", SPManager.getInstance().getSettingsSP().getString("key_white_noise"));
        assertPlayShown(page, false);

        // another sound while one plays: the new one replaces it
        MediaPlayer sea = player;
        page.findViewById(R.id.csb_fmw_4).performClick();
        assertChecked(page, 4);
        // The replaced player is released (END), not just stopped.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sea).getState());
        assertPlaying("white_noise/05_雷声.mp3");
        assertPlayShown(page, false);

        page.findViewById(R.id.iv_fmw_pause).performClick();
        // Pause also ends the player, so the play click below makes a new one, which player then
        // points at.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertPlayShown(page, true);

        page.findViewById(R.id.iv_fmw_play).performClick();
        assertPlaying("white_noise/05_雷声.mp3");
        assertPlayShown(page, false);

        // stopped elsewhere (the timer's end): the page follows WhiteNoisePlayEvent
        SoundManager.getInstance().stop();
        // The page shows play again with no click of its own.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertPlayShown(page, true);

        // A second page reads the saved name and checks index 4.
        assertChecked(openWhiteNoisePage(), 4);
    }
}
