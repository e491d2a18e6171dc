/*
 * Tests the PM screen, opened from the first row of the main screen's alerts layout. The
 * StandInServer serves PM values for city 101010100, and in two tests its airapi path fails with
 * 500. The tests check the first fetch and its stored row, and the texts and colours of each
 * source row. They also check that picking another position from the dialog causes a refetch, the
 * about screen's extra, the fallback to the page's value when the fetch fails, and the about
 * screen's back button.
 */
package com.calrelix.weather.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrelix.standin.StandInServer;
import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;
import com.calrelix.weather.ui.CityFlow;
import com.calrelix.weather.ui.WeatherMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PMActivityTest {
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
    public void pmRowFetchesShowsEachSourceAndRefetchesAPickedPosition() {
        server.setPm("101010100", 60, 80);
        WeatherMainActivity main = AppHarness.start(WeatherMainActivity.class, CityFlow.addFirstCity());
        // The row appears only after the main screen's own fetch, so both the layout and its
        // children are polled.
        AppHarness.waitFor(() -> main.findViewById(R.id.alerts_layout) != null
                && ((ViewGroup) main.findViewById(R.id.alerts_layout)).getChildCount() > 0);
        ((ViewGroup) main.findViewById(R.id.alerts_layout)).getChildAt(0).performClick();
        PMActivity activity = AppHarness.start(PMActivity.class, AppHarness.nextActivity());
        ViewGroup sources = (ViewGroup) activity.findViewById(R.id.pm_current);
        // Two source rows are expected once the PM fetch has posted back.
        AppHarness.waitFor(() -> sources.getChildCount() == 2);

        // The first fetch asks for positionId 0.
        assertTrue(lastAirRequest().contains("airapi?cityCode=101010100&positionId=0&"));
        // storedRows counts every row under PMInfoContract.CONTENT_URI, so exactly one stored
        // reading is expected.
        assertEquals(1, storedRows());
        TextView value = (TextView) sources.getChildAt(0).findViewById(R.id.pm_number);
        assertEquals("60", value.getText().toString());
        // 60 falls in the band that PmLevelTest shows as Good from 36, so both text and colour are
        // level 2.
        assertEquals(activity.getResources().getColor(R.color.pm_level_2), value.getCurrentTextColor());
        assertEquals("Good", text(sources.getChildAt(0).findViewById(R.id.pm_exp)));
        assertEquals("Monitoring station", text(sources.getChildAt(0).findViewById(R.id.pm_source)));
        assertEquals("City average", text(sources.getChildAt(1).findViewById(R.id.pm_source)));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());

        PMFragment fragment = (PMFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The request count taken before the pick lets the wait below notice the refetch.
        int requests = server.requests().size();
        sources.getChildAt(0).findViewById(R.id.pm_position).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppHarness.waitFor(() -> server.requests().size() > requests);
        // Dialog item 1 matches fragment.positions index 1. Its id must appear in the new request
        // and be stored for the city.
        long picked = fragment.positions.get(1).getId();
        assertTrue(lastAirRequest().contains("&positionId=" + picked + "&"));
        String pickedName = fragment.positions.get(1).getPositionName();
        AppHarness.waitFor(() -> pickedName.equals(text(sources.getChildAt(0).findViewById(R.id.pm_position))));
        assertEquals(picked, PMInfoDao.getInstance(activity).getPmInfo(fragment.avaCity.getId()).getPositionId());

        activity.findViewById(R.id.intro).performClick();
        Intent about = AppHarness.nextActivity();
        assertEquals(PMAbout.class.getName(), about.getComponent().getClassName());
        assertTrue(about.getBooleanExtra("isPm2d5", false));
    }

    @Test
    public void withNoReadingYetTheScreenShowsTheValueOfThePagesRow() {
        server.setPm("101010100", 60, 80);
        WeatherMainActivity main = AppHarness.start(WeatherMainActivity.class, CityFlow.addFirstCity());
        // The failure is set after the main screen has loaded, so only the PM screen's own fetch
        // gets the 500.
        server.fail("airapi", 500);
        ((ViewGroup) main.findViewById(R.id.alerts_layout)).getChildAt(0).performClick();
        PMActivity activity = AppHarness.start(PMActivity.class, AppHarness.nextActivity());

        ViewGroup sources = (ViewGroup) activity.findViewById(R.id.pm_current);
        // Read without waiting, since the value is there right after setup; the failed fetch
        // stores no row.
        assertEquals("60", text(sources.getChildAt(0).findViewById(R.id.pm_number)));
        assertEquals(0, storedRows());
    }

    @Test
    public void theLevelsScreenOfAPm10OnlyCityClosesWithItsBackButton() {
        // Here the first PM value is 0 instead of 60.
        server.setPm("101010100", 0, 80);
        WeatherMainActivity main = AppHarness.start(WeatherMainActivity.class, CityFlow.addFirstCity());
        server.fail("airapi", 500);
        ((ViewGroup) main.findViewById(R.id.alerts_layout)).getChildAt(0).performClick();
        PMActivity activity = AppHarness.start(PMActivity.class, AppHarness.nextActivity());
        activity.findViewById(R.id.intro).performClick();
        PMAbout about = AppHarness.start(PMAbout.class, AppHarness.nextActivity());
        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
    }

    private String lastAirRequest() {
        List<String> all = server.requests();
        // Throws IndexOutOfBoundsException if the server has recorded no request.
        return all.get(all.size() - 1);
    }

    private static int storedRows() {
        Cursor c = AppHarness.app().getContentResolver().query(PMInfoContract.CONTENT_URI, null, null, null, null);
        try {
            return c.getCount();
        } finally {
            // The cursor is closed even when getCount throws.
            c.close();
        }
    }

    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }
}
