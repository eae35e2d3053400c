package com.pd.tongxuetimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.pd.tongxuetimer.services.timer_service.TimerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** The host's part under Robolectric: starts what the app asks for and lets time pass. */
public final class AppHost {
    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates TimerService as the system would and hands its binder to every bindService for it. */
    public static TimerService serveTimer() {
        Intent intent = new Intent(app(), TimerService.class);
        // create() and then startCommand() start the service as the system would; this same
        // instance serves the binds below.
        TimerService service = Robolectric.buildService(TimerService.class, intent).create().startCommand(0, 0).get();
        // Without this, bindService for TimerService connects with no binder.
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), TimerService.class), service.onBind(intent));
        return service;
    }

    /** Builds the activity the app started last, which must be of the given class. */
    public static <T extends Activity> T next(Class<T> cls) {
        // getNextStartedActivity consumes the intent, so each call checks the next start in order.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static void idle(long seconds) {
        // Moves the paused main looper's clock forward and runs every task due within that many
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main looper while real threads (network, image loading) finish, until the check holds. */
    public static boolean waitFor(java.util.function.BooleanSupplier check, long millis) throws InterruptedException {
        // The deadline uses wall time, because the work waited on runs on real threads and not on
        // the looper clock.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Runs what those threads posted to the main looper, then checks.
            shadowOf(Looper.getMainLooper()).idle();
            if (check.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Draws the activity's window at 720x1280 into target/screens/NAME.png. */
    public static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Exact specs fix the size at 720x1280, whatever display the test is configured with.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result is ignored: mkdirs returns false when the folder already exists.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
