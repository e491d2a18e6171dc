/*
 * Runs the launch path as a test, starting from the launcher intent. Each activity the app starts
 * is built, set up and given time for its background work. It is then logged as passing on if it
 * finishes itself, or drawn to a PNG if it stays open. The loop follows getNextStartedActivity
 * until no intent is left, and stops at the first screen that stays open unless that is the
 * licence screen and accept is true. The finally block stops the server even when a step throws.
 */
package com.calrelix.weather.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.calrelix.base.IdResources;
import com.calrelix.base.distribution.EulaActivity;
import com.calrelix.standin.StandInServer;
import com.calrelix.weather.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README, "Start"): starts the app as its host does, from the manifest's
 * launcher, against the stand-in server, and saves a picture of each screen it reaches into
 * target/. With -Daccept=true it accepts the licence with the screen's own button and goes on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        StandInServer server = AppHarness.startServer();
        System.out.println("Stand-in server: " + server.httpHost());
        try {
            Intent intent = AppHarness.launcherIntent();
            // n numbers the screens in the log lines and file names, starting from 1.
            for (int n = 1; intent != null; n++) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                settle();
                // A finishing activity has handed on to another screen, so nothing is drawn for
                // it.
                if (activity.isFinishing()) {
                    System.out.println("Screen " + n + ": " + type.getSimpleName() + " (passes on)");
                } else {
                    String file = "target/screen-" + n + "-" + type.getSimpleName() + ".png";
                    save(activity.getWindow().getDecorView(), file);
                    System.out.println("Screen " + n + ": " + type.getSimpleName() + " shown, picture " + file);
                    // Boolean.getBoolean reads the system property named accept and is false when
                    // the property is absent.
                    if (!(activity instanceof EulaActivity) || !Boolean.getBoolean("accept")) {
                        break;
                    }
                    System.out.println("Accept");
                    activity.findViewById(IdResources.button1).performClick();
                }
                intent = shadowOf(activity.getApplication()).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the screen's background work finish and post its results. */
    private static void settle() throws InterruptedException {
        // 40 rounds of idling the main looper with 50 ms sleeps give other threads about 2 s to
        // post back.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private static void save(View decor, String file) throws Exception {
        int width = decor.getResources().getDisplayMetrics().widthPixels;
        int height = decor.getResources().getDisplayMetrics().heightPixels;
        // The decor view is measured and laid out at exactly the display size before drawing. With
        // this class's qualifiers that is 360 by 640 dp at hdpi's 1.5 scale, so 540 by 960 pixels.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the pixels written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
