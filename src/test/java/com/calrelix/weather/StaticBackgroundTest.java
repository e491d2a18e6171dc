/*
 * Checks what happens when the animation preference in WeatherSetting is switched off. The main
 * screen must then show a WeatherView with the rain background for the saved city, and the
 * settings screen must report RESULT_OK.
 */
package com.calrelix.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.calrelix.weather.ui.MainScreen;
import com.calrelix.weather.ui.WeatherMainActivity;
import com.calrelix.weather.ui.WeatherSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StaticBackgroundTest {
    @Before
    public void setUp() {
        AppHarness.resetSingletons();
    }

    @Test
    public void turningAnimationOffShowsTheStaticPictureOfTheCityWeather() {
        MainScreen.saveCity("101010100", 7, 3, 7);
        ActivityController<WeatherMainActivity> controller = MainScreen.open();
        WeatherMainActivity main = controller.get();
        // Drains the activities started while the main screen opened, so the next intent read is
        // the one the menu item starts.
        while (AppHarness.nextActivity() != null) {
        }

        shadowOf(main).clickMenuItem(R.id.update_options);
        Intent settingsIntent = AppHarness.nextActivity();
        // Main is paused and stopped before settings starts and restarted after the result, as the
        // platform does when one screen covers another.
        controller.pause().stop();
        WeatherSetting settings = AppHarness.start(WeatherSetting.class, settingsIntent);
        settings.findPreference(settings.getString(R.string.prefs_key_switch_animation))
                .performClick(settings.getPreferenceScreen());
        settings.onBackPressed();
        // The result is passed to main explicitly, with the code that settings set when back was
        // pressed.
        shadowOf(main).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), null);
        controller.restart().resume();

        final ViewGroup container = (ViewGroup) main.findViewById(R.id.weather_view);
        MainScreen.waitFor(() -> container.getChildAt(0) instanceof WeatherView
                && ((WeatherView) container.getChildAt(0)).bgId == R.drawable.rain);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }
}
