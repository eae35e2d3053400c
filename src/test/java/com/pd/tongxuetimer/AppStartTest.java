/*
 * Checks that the splash screen, when its request URL points at a port with nothing listening,
 * still finishes and opens MainPageAct with the clock shown. The URL goes in through the
 * splash.url system property, which tearDown clears so it doesn't reach later tests in the same
 * JVM.
 */
package com.pd.tongxuetimer;

import static com.pd.tongxuetimer.AppHost.app;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pd.tongxuetimer.biz.main.vp.MainPageAct;
import com.pd.tongxuetimer.biz.splash.SplashAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() {
        System.clearProperty("splash.url");
    }

    @Test
    public void splashWithoutServerGoesOnToTheTimerPage() throws Exception {
        int closedPort;
        // Port 0 picks a free port, and the try block closes the socket again, so nothing listens
        // there when the splash connects.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("splash.url", "http://127.0.0.1:" + closedPort + "/SupportService/GetScreenSupports?time=");
        AppHost.serveTimer();

        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        // Waits up to 10 s of real time for the splash's next activity while its request fails.
        assertTrue(AppHost.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null, 10000));
        assertTrue(splash.isFinishing());

        MainPageAct main = AppHost.next(MainPageAct.class);
        assertTrue(main.findViewById(R.id.cv_am).isShown());
    }
}
