/*
 * Drives one full run of the app from its launcher activity and saves a screenshot of each screen
 * it reaches. The splash server's URL is put into the splash.url system property before the splash
 * activity is built, so anything that reads it during setup sees this server. After the splash
 * screen, each screen is reached either through the activity the previous one started or through a
 * click on one of the main page's tabs. There is an idle step between each click and its
 * screenshot.
 */
package com.pd.tongxuetimer;

import static com.pd.tongxuetimer.AppHost.app;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.pd.tongxuetimer.biz.main.vp.MainPageAct;
import com.pd.tongxuetimer.biz.setting.vp.SettingAct;
import com.pd.tongxuetimer.biz.splash.SplashAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import splashserver.SplashServer;

/**
 * The README's start command (not a test: surefire's default includes leave it out):
 * starts the splash server on loopback, launches the app from its launcher activity under Robolectric,
 * does the host's part and writes a PNG of each screen it reaches into target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        SplashServer server = SplashServer.start(0);
        // Set before buildActivity below, because the splash activity's setup runs inside that
        // call.
        System.setProperty("splash.url", server.url());
        System.out.println("splash server: " + server.url());
        try {
            AppHost.serveTimer();
            // The same intent the package manager gives a home screen for this package, so the
            // splash activity starts with a launcher intent.
            Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
            SplashAct splash = Robolectric.buildActivity(SplashAct.class, launcher).setup().get();
            ImageView ad = splash.findViewById(com.vallelia.news.splashlibrary.R.id.GGImg);
            // The first screenshot waits until the ad ImageView has a drawable, with 10000 as the
            // limit passed to waitFor.
            AppHost.waitFor(() -> ad.getDrawable() != null, 10000);
            AppHost.screenshot(splash, "1_splash");

            // Advances the main looper one second at a time until the splash activity has started
            // another activity, stopping after 15 idle seconds at most.
            for (int i = 0; i < 15 && shadowOf(app()).peekNextStartedActivity() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            MainPageAct main = AppHost.next(MainPageAct.class);
            AppHost.idle(1);
            AppHost.screenshot(main, "2_main_timer");

            main.findViewById(R.id.tv_amp_white_noise).performClick();
            AppHost.idle(1);
            AppHost.screenshot(main, "3_white_noise");

            String arch = System.getProperty("os.arch");
            // Only on an x86-64 JVM is the statistics tab opened; elsewhere that screen is skipped
            // and the numbering goes from 3_white_noise straight to 5_settings.
            if (arch.equals("amd64") || arch.equals("x86_64")) {
                main.findViewById(R.id.tv_amp_statistics).performClick();
                AppHost.idle(1);
                AppHost.screenshot(main, "4_statistics");
            } else {
                System.out.println("statistics page left out: ObjectBox's native library is served for x86-64 only");
            }

            main.findViewById(R.id.iv_amp_setting).performClick();
            SettingAct setting = AppHost.next(SettingAct.class);
            AppHost.screenshot(setting, "5_settings");
            System.out.println("screens written to target/screens/");
        } finally {
            server.stop();
            System.clearProperty("splash.url");
        }
    }
}
