/*
 * Robolectric tests for the launch splash against a local SplashServer: each test starts the
 * server on a free port, points the splash.url system property at it, launches SplashAct and
 * follows it to one of its callbacks. The server's screens field holds the JSON it answers with;
 * serve turns single quotes into double quotes so payloads can be written inline. endedIn checks
 * that SplashAct logged exactly one callback name, started MainPageAct once and finished, and
 * returns every started intent so tests can look for extra ones such as a link view.
 */
package com.pd.tongxuetimer;

import static com.pd.tongxuetimer.AppHost.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pd.tongxuetimer.biz.main.vp.MainPageAct;
import com.pd.tongxuetimer.biz.splash.SplashAct;
import com.vallelia.news.splashlibrary.commUtils.Utilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import splashserver.SplashServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Self-hosted ad fields that the SDK payloads below carry, for the splash to fall back on.
     */
    private static final String SELF = "{'mtImage':'{base}/ad.png','mtUrl':'https://www.example.com/','mtType':'OPEN'}";
    private SplashServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port; url() gives the address the splash calls.
        server = SplashServer.start(0);
        System.setProperty("splash.url", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("splash.url");
    }

    private void serve(String json) {
        server.screens = json.replace('\'', '"');
    }

    private static SplashAct launch() {
        // Cleared so logs() sees only this launch.
        ShadowLog.clear();
        return Robolectric.buildActivity(SplashAct.class).setup().get();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static ImageView adShown(SplashAct splash) throws InterruptedException {
        ImageView ad = splash.findViewById(R.id.GGImg);
        // The ad image arrives asynchronously, so the test polls up to 10 seconds for a drawable
        // before checking the skip text is shown.
        assertTrue(AppHost.waitFor(() -> ad.getDrawable() != null, 10000));
        assertTrue(splash.findViewById(R.id.skipText).isShown());
        return ad;
    }

    /** Only SplashAct's callback `name` ran, even later; it started MainPageAct and finishes. Returns the started intents. */
    private static List<Intent> endedIn(SplashAct splash, String name) throws InterruptedException {
        // Waits for finishing, then idles 10 more seconds so a late second callback would show up
        // in the log.
        assertTrue(AppHost.waitFor(splash::isFinishing, 10000));
        AppHost.idle(10);
        // Each callback logs its name followed by a colon and a space.
        assertEquals(List.of(name + ": "), logs("SplashAct"));
        List<Intent> started = new ArrayList<>();
        // Drains every queued start; exactly one must target MainPageAct.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            started.add(i);
        }
        assertEquals(1, started.stream().filter(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(MainPageAct.class.getName())).count());
        return started;
    }

    @Test
    public void servedAdCountsDownThenSucceeds() throws Exception {
        SplashAct splash = launch();
        adShown(splash);
        TextView skip = splash.findViewById(R.id.skipText);
        // The skip text counts down from 跳过 5 to 跳过 1, one step per idled second, and the splash
        // stays open throughout.
        for (int n = 5; n > 0; n--) {
            assertEquals("跳过 " + n, skip.getText().toString());
            assertFalse(splash.isFinishing());
            AppHost.idle(1);
        }
        // On success MainPageAct is the only activity started.
        assertEquals(1, endedIn(splash, "onSuccess").size());
    }

    @Test
    public void skipAndTapEndTheSplash() throws Exception {
        SplashAct splash = launch();
        adShown(splash);
        splash.findViewById(R.id.skipText).performClick();
        assertEquals(1, endedIn(splash, "onSkip").size());

        splash = launch();
        adShown(splash).performClick();
        List<Intent> started = endedIn(splash, "onClick");
        // Tapping the ad also starts a view intent for the ad's link, so two intents are started.
        assertEquals(2, started.size());
        assertTrue(started.stream().anyMatch(i -> Intent.ACTION_VIEW.equals(i.getAction())
                && "https://www.example.com/".equals(i.getDataString())));
    }

    @Test
    public void failingServerFallsBackToTheCachedList() throws Exception {
        SplashAct splash = launch();
        adShown(splash);
        // This first run succeeds and leaves the screen list cached for the failing sources below.
        splash.findViewById(R.id.skipText).performClick();
        endedIn(splash, "onSkip");

        // Started and stopped at once so its URL refuses connections.
        SplashServer closed = SplashServer.start(0);
        closed.stop();
        serve("{'statusCode':403,'errorMsg':'wrong appSign'}");
        // Three failing sources, an error status, a server path answering with the image instead
        // of a list, and a closed port; each must still show the cached ad and end in onClick.
        for (String url : new String[] {server.url(), server.url().replace("SupportService/GetScreenSupports", "ad.png"), closed.url()}) {
            System.setProperty("splash.url", url);
            splash = launch();
            adShown(splash).performClick();
            endedIn(splash, "onClick");
        }
    }

    @Test
    public void withoutCacheOrNetworkTheSplashFails() throws Exception {
        // With nothing cached, an error status ends in onFailed, and so does having no active
        // network.
        serve("{'statusCode':403,'errorMsg':'wrong appSign'}");
        endedIn(launch(), "onFailed");

        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        endedIn(launch(), "onFailed");
    }

    @Test
    public void adSdksWithoutAdGiveWayToTheSelfHostedEntry() throws Exception {
        // An SDK entry whose SDK reports no ad (5004) falls back to its self-hosted fields; the
        // sequence payload below tries each listed SDK in turn, logging each failure before the
        // self entry is shown.
        serve("{'statusCode':200,'data':[{'adIsOpen':true,'adSupportType':'GDT','adVid':'20200001','oldSelfDataMap':" + SELF + "}]}");
        SplashAct splash = launch();
        adShown(splash).performClick();
        endedIn(splash, "onClick");
        assertTrue(logs("DOSPLASH").contains("GDTFail:5004:没有广告"));

        serve("{'statusCode':200,'data':[{'adIsOpen':true,'adSupportType':'THREE_PARTY_SEQUENCE','adVid':'20200002',"
                + "'extendDataMap':{'sequence':['GDT','TOUTIAO','BAIDU'],'self':" + SELF + "}}]}");
        splash = launch();
        adShown(splash).performClick();
        endedIn(splash, "onClick");
        assertTrue(logs("DOSPLASH").containsAll(List.of("GDTFail:5004:没有广告", "No JRTT SDK")));
    }

    /** An entry that lacks a field the splash needs ends in onFailed, not in a crash. */
    @Test
    public void entryWithoutItsImageFails() throws Exception {
        serve("{'statusCode':200,'data':[{'adIsOpen':true,'adSupportType':'SELF','adVid':'20200001',"
                + "'oldSelfDataMap':{'mtUrl':'https://www.example.com/','mtType':'OPEN'}}]}");
        endedIn(launch(), "onFailed");
        Utilities.printArray("empty", new int[0]); // the library's array printer takes an empty array too
    }
}
