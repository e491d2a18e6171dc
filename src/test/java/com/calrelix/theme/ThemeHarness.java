package com.calrelix.theme;

import static com.calrelix.weather.AppHarness.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;

import com.calrelix.weather.AppHarness;
import com.calrelix.weather.ui.AddCity;
import com.calrelix.weather.ui.CityFlow;
import com.calrelix.weather.ui.WeatherMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** Test support for the theme screens: the main screen behind the licence, and its menu. */
public final class ThemeHarness {
    private ThemeHarness() {
    }

    /** Accepts the licence, saves the first offered city and opens the main screen. */
    public static WeatherMainActivity mainScreen() throws InterruptedException {
        AddCity addCity = AppHarness.start(AddCity.class, AppHarness.startBehindLicence());
        CityFlow.pickFirstCity(addCity);
        waitFor(addCity::isFinishing);
        WeatherMainActivity main = AppHarness.start(WeatherMainActivity.class, AppHarness.nextActivity());
        while (AppHarness.nextActivity() != null) {
            // the main screen's own starts
        }
        return main;
    }

    /** Picks an item of the main screen's options menu; returns the intent it started. */
    public static Intent menu(WeatherMainActivity main, int itemId) {
        shadowOf(main).clickMenuItem(itemId);
        return AppHarness.nextActivity();
    }

    /**
     * Makes bindService reach the app's download service (Robolectric binds no service by itself)
     * and mounts external storage for its files; returns the service.
     */
    public static ThemeApkDownLoadService downloadService() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ThemeApkDownLoadService service = Robolectric.buildService(ThemeApkDownLoadService.class).create().get();
        shadowOf(AppHarness.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppHarness.app(), ThemeApkDownLoadService.class), service.onBind(null));
        return service;
    }
}
