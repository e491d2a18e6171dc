package com.calrelix.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.calrelix.base.IdResources;
import com.calrelix.base.distribution.EulaActivity;
import com.calrelix.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test support: starts the app as its launcher does, behind the licence screen, points it at the
 * stand-in server, and clears the process-wide singletons a new test must not inherit.
 */
public final class AppHarness {
    private static final String[] SINGLETONS = {
            "com.calrelix.weather.WeatherManager", "com.calrelix.weather.providers.WeatherDataStore",
            "com.calrelix.weather.providers.WeatherDatabaseHelper", "com.calrelix.weather.providers.CityDatabaseHelper",
            "com.calrelix.weather.util.WeatherTextCache", "com.calrelix.weather.service.WeatherFetcher",
            "com.calrelix.weather.pm.PMInfoDao", "com.calrelix.theme.PathCache", "com.calrelix.theme.ThemeListCache",
            "com.calrelix.theme.BitmapCache", "com.calrelix.theme.ImageLoader",
            "com.calrelix.weather.animation.bitmap.ScreenConfig"};

    private AppHarness() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The intent the home screen sends: the manifest's MAIN/LAUNCHER activity of this package. */
    public static Intent launcherIntent() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /** Starts the activity the app itself asked for, and returns it. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the app started. */
    public static Intent nextActivity() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Starts the launcher, shows its licence screen, accepts it with the screen's own button and
     * follows the relaunch; returns the intent of the screen the launcher then opened.
     */
    public static Intent startBehindLicence() {
        startLauncher();
        EulaActivity eula = start(EulaActivity.class, nextActivity());
        eula.findViewById(IdResources.button1).performClick();
        startLauncherIntent(nextActivity());
        return nextActivity();
    }

    private static void startLauncher() {
        startLauncherIntent(launcherIntent());
    }

    private static void startLauncherIntent(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (the app's threads post back to it); fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 0);
    }

    /** As waitFor, moving the main looper's clock on by clockStep ms each round, for delayed messages. */
    public static void waitFor(BooleanSupplier condition, long clockStep) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            if (clockStep > 0) {
                ShadowLooper.idleMainLooper(clockStep, TimeUnit.MILLISECONDS);
            } else {
                ShadowLooper.idleMainLooper();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The broadcasts the app has sent; read again when one of its background threads sends meanwhile. */
    public static List<Intent> sentBroadcasts() {
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        while (true) {
            try {
                synchronized (sent) {
                    List<Intent> copy = new ArrayList<Intent>();
                    for (Intent intent : sent) {
                        if (intent != null) {
                            copy.add(intent);
                        }
                    }
                    return copy;
                }
            } catch (ConcurrentModificationException e) {
                // read again
            }
        }
    }

    /** Starts the stand-in server and points the app's test-mode hosts at it. */
    public static StandInServer startServer() {
        StandInServer server = StandInServer.start();
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString(app().getString(R.string.prefs_key_test_host), server.httpHost())
                .putString(app().getString(R.string.prefs_key_test_push_host), server.pushHost())
                .putBoolean(app().getString(R.string.prefs_key_test_mode), true).commit();
        WeatherApplication.getInstance().setDebug(true);
        return server;
    }

    /** Drops the singletons an earlier test left behind, which hold that test's context. */
    public static void resetSingletons() {
        for (String name : SINGLETONS) {
            try {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && field.getType().getName().equals(name)) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        try {
            Field instances = Class.forName("com.calrelix.weatherpush.ThreadedDispatcher").getDeclaredField("instances");
            instances.setAccessible(true);
            ((Map<?, ?>) instances.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
