/*
 * Robolectric tests of the launcher, SwitchActivity. On a first start it finishes and opens the
 * EULA screen, and nothing else starts until the user answers. Accepting leads to AddCity and
 * starts PushService, while refusing ends with no next screen. Once a city is saved, a later
 * launch opens WeatherMainActivity with the startFromLaunch flag. The view ids for the licence
 * screen come from IdResources.
 */
package com.calrelix.weather.ui;

import static com.calrelix.weather.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.calrelix.base.IdResources;
import com.calrelix.base.distribution.EulaActivity;
import com.calrelix.standin.StandInServer;
import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;
import com.calrelix.weatherpush.PushService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher's jobs: the licence on a first start, then AddCity, later the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() {
        AppHarness.resetSingletons();
    }

    private static EulaActivity launchToLicence() {
        // The launcher finishes at once, and the screen it started is the licence.
        SwitchActivity launcher = AppHarness.start(SwitchActivity.class, AppHarness.launcherIntent());
        assertTrue(launcher.isFinishing());
        return AppHarness.start(EulaActivity.class, AppHarness.nextActivity());
    }

    private static String text(EulaActivity eula, int id) {
        return ((TextView) eula.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartShowsTheLicenceAndNothingElse() {
        EulaActivity eula = launchToLicence();
        assertTrue(text(eula, IdResources.text1).contains("Weather"));
        assertTrue(text(eula, IdResources.text2).length() > 0);
        assertTrue(text(eula, IdResources.text).startsWith("LICENCE AGREEMENT"));
        // Before the licence is accepted, no screen and no service has been started.
        assertNull(AppHarness.nextActivity());
        assertNull(shadowOf(AppHarness.app()).getNextStartedService());
    }

    @Test
    public void acceptingOpensAddCityOnAFirstLaunch() {
        Intent next = AppHarness.startBehindLicence();
        assertEquals(AddCity.class.getName(), next.getComponent().getClassName());
        // The next service start after accepting is the push service.
        Intent push = shadowOf(AppHarness.app()).getNextStartedService();
        assertEquals(PushService.class.getName(), push.getComponent().getClassName());
    }

    @Test
    public void laterStartOpensTheMainScreen() throws Exception {
        StandInServer server = AppHarness.startServer();
        try {
            // Adding a city makes the next launch a later one.
            AddCity addCity = AppHarness.start(AddCity.class, AppHarness.startBehindLicence());
            CityFlow.pickFirstCity(addCity);
            waitFor(addCity::isFinishing);
            AppHarness.start(WeatherMainActivity.class, AppHarness.nextActivity());
            // The main screen's own starts are drained, so the next activity read belongs to the
            // second launch.
            while (AppHarness.nextActivity() != null) {
                // the main screen's own starts
            }

            AppHarness.start(SwitchActivity.class, AppHarness.launcherIntent());
            Intent main = AppHarness.nextActivity();
            assertEquals(WeatherMainActivity.class.getName(), main.getComponent().getClassName());
            assertTrue(main.getBooleanExtra("startFromLaunch", false));
        } finally {
            server.stop();
        }
    }

    @Test
    public void refusingLeavesTheApp() {
        EulaActivity eula = launchToLicence();
        // button2 refuses. The licence screen finishes and nothing follows it.
        eula.findViewById(IdResources.button2).performClick();
        assertTrue(eula.isFinishing());
        assertNull(AppHarness.nextActivity());
    }
}
