package com.calrelix.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrelix.standin.StandInServer;
import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;
import com.calrelix.weather.util.WeatherUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    private StandInServer server;

    @Before
    public void setUp() {
        AppHarness.resetSingletons();
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void alertRowListsTheCitysStoredAlertsNewestFirst() {
        // Type 402 and level 502 choose the row's icon and background drawables, which are checked
        // below as warning_def_402 and warning_level_502.
        server.addAlert("101010100", 402, 502, "Heavy rain tonight.");
        WeatherMainActivity main = AppHarness.start(WeatherMainActivity.class, CityFlow.addFirstCity());
        // alerts_layout can be missing until the city page has loaded, so the check handles null
        // before it counts children.
        AppHarness.waitFor(() -> main.findViewById(R.id.alerts_layout) != null
                && ((ViewGroup) main.findViewById(R.id.alerts_layout)).getChildCount() > 0);
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.alerts_layout);
        // The last chip is the alert row. Clicking it starts AlertActivity.
        rows.getChildAt(rows.getChildCount() - 1).performClick();

        AlertActivity alerts = AppHarness.start(AlertActivity.class, AppHarness.nextActivity());
        ListView list = (ListView) alerts.findViewById(android.R.id.list);
        AppHarness.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is the newest alert, the one added above.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("Rainstorm yellow warning", ((TextView) newest.findViewById(R.id.alert_title)).getText().toString());
        assertEquals("Heavy rain tonight.", ((TextView) newest.findViewById(R.id.alert_des)).getText().toString());
        ImageView icon = (ImageView) newest.findViewById(R.id.alert_image);
        assertEquals(R.drawable.warning_def_402, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.warning_level_502, shadowOf(icon.getBackground()).getCreatedFromResId());
    }

    @Test
    public void theMainPageShowsNoMoreAlertChipsThanItHasSlots() {
        // Four alerts, types 401 to 404, is one more than the slots the test counts.
        for (int type = 401; type <= 404; type++) {
            server.addAlert("101010100", type, 502, "Alert " + type);
        }
        WeatherMainActivity main = AppHarness.start(WeatherMainActivity.class, CityFlow.addFirstCity());
        AppHarness.waitFor(() -> main.findViewById(R.id.alerts_layout) != null
                && ((ViewGroup) main.findViewById(R.id.alerts_layout)).getChildCount() > 0);
        // The PM chip, then as many alerts as the default screen has slots (3).
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.alerts_layout)).getChildCount());
    }

    @Test
    public void alertsOfARemovedCityCloseAndKeepTheSelectedCity() {
        CityFlow.addFirstCity();
        long selected = WeatherUtils.getSelectedCityId(AppHarness.app());
        // Id selected+1 names no saved city, since only one was added. The "from" extra is set to
        // notify, as for a start from a notification.
        Intent removed = new Intent(AppHarness.app(), AlertActivity.class)
                .putExtra("updateId", selected + 1).putExtra("from", "notify");
        assertTrue(AppHarness.start(AlertActivity.class, removed).isFinishing());
        // The selected city id does not change when the alert screen closes itself.
        assertEquals(selected, WeatherUtils.getSelectedCityId(AppHarness.app()));
    }
}
