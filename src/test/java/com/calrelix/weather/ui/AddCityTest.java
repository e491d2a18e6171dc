/*
 * Robolectric tests that drive the AddCity screen from a first launch behind the licence, using
 * the CitySteps helpers to tap the default-city grid, type searches and open the city manager.
 * Each test then reads what adding left behind: the saved city rows, the selected city id, the
 * update-service intent and the next activity started. The tests also check refusals and the empty
 * view: a city already saved, the nine-city limit, and a search with no match. setUp resets the
 * harness singletons before each test, so every test begins from its own first launch.
 */
package com.calrelix.weather.ui;

import static com.calrelix.weather.ui.CitySteps.grid;
import static com.calrelix.weather.ui.CitySteps.savedCities;
import static com.calrelix.weather.ui.CitySteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;
import com.calrelix.weather.bean.WeatherBean.AvaCityBean;
import com.calrelix.weather.bean.WeatherBean.UpdateCityBean;
import com.calrelix.weather.providers.CitiesContract;
import com.calrelix.weather.providers.WeatherDataStore;
import com.calrelix.weather.util.WeatherUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddCityTest {
    @Before
    public void setUp() {
        AppHarness.resetSingletons();
    }

    @Test
    public void addsACityFromTheGridAndOneBySearch() {
        AddCity add = CitySteps.startAddCity(AppHarness.startBehindLicence());
        // The first tap on grid position 0 opens that default group, and the adapter then holds
        // the group's cities, with Haidian at position 1.
        grid(add).performItemClick(null, 0, 0);
        assertEquals("Haidian", add.adapter.getCityAt(1).getCityName());
        // Tapping position 1 of the opened group adds Haidian, CMA code 101010200. AddCity
        // finishing marks the end of the add, and waitFor runs the looper until it does.
        grid(add).performItemClick(null, 1, 1);
        waitFor(add::isFinishing);

        List<UpdateCityBean> saved = savedCities();
        assertEquals("101010200", saved.get(0).getCmaCode());
        long id = saved.get(0).getId();
        assertEquals(id, WeatherUtils.getSelectedCityId(add));
        // The update intent carries source 6 and the id of the new row under updateId.
        Intent update = CitySteps.startedService("com.calrelix.weather.action.UPDATE_WEATHER");
        assertEquals(6, update.getIntExtra("intent.extra.source", 0));
        assertEquals(id, update.getLongExtra("updateId", -1));
        // On a first launch, a finished add is followed by the main screen.
        Intent main = AppHarness.nextActivity();
        assertEquals(WeatherMainActivity.class.getName(), main.getComponent().getClassName());

        CityManagerActivity manager = CitySteps.openManager(main, 1);
        AddCity search = CitySteps.addFromManager(manager);
        ((EditText) search.findViewById(R.id.add_city_edit)).setText("Shen");
        waitFor(() -> grid(search).getAdapter().getCount() == 1);
        assertEquals("Shenzhen", search.adapter.getCityAt(0).getCityName());
        grid(search).performItemClick(null, 0, 0);
        waitFor(search::isFinishing);

        assertEquals("101280601", savedCities().get(1).getCmaCode());
        // When the manager starts AddCity as a result-seeking child, it starts no main screen.
        assertNull(AppHarness.nextActivity());
        // Robolectric does not hand the child's result back by itself, so the test gives the
        // manager the search screen's intent and result code. The manager then reloads its list to
        // two rows.
        shadowOf(manager).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), null);
        waitFor(() -> CitySteps.list(manager).getAdapter().getCount() == 2);
        manager.findViewById(R.id.back).performClick();
        // Back after a change reports RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
    }

    @Test
    public void aCityAlreadyAddedIsMarkedAndNotAddedTwice() {
        Intent main = CitySteps.firstCity();
        AddCity add = CitySteps.addFromManager(CitySteps.openManager(main, 1));
        // The test builds row views fresh through getView to read their text colours. Beijing,
        // already saved, takes the selected_city colour and Shanghai does not.
        TextView beijing = (TextView) grid(add).getAdapter().getView(0, null, grid(add)).findViewById(R.id.city_name);
        TextView shanghai = (TextView) grid(add).getAdapter().getView(1, null, grid(add)).findViewById(R.id.city_name);
        assertEquals(add.getResources().getColor(R.color.selected_city), beijing.getCurrentTextColor());
        assertTrue(shanghai.getCurrentTextColor() != beijing.getCurrentTextColor());

        // The first tap opens the group and the second taps Beijing again. The result is the
        // city_exited toast, the screen stays open, and the store still holds one city.
        grid(add).performItemClick(null, 0, 0);
        grid(add).performItemClick(null, 0, 0);
        waitFor(() -> add.getString(R.string.city_exited).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertEquals(1, savedCities().size());
    }

    @Test
    public void theCityLimitHolds() {
        Intent main = CitySteps.firstCity();
        WeatherDataStore db = new WeatherDataStore(AppHarness.app());
        List<AvaCityBean> hot = db.queryHotAvaCities(AppHarness.app());
        // Indexes 1 to 8 skip hot city 0, which is Beijing and already saved. That brings the
        // store to nine cities, the limit named in the toast.
        for (int i = 1; i < 9; i++) {
            UpdateCityBean city = new UpdateCityBean();
            city.setCityId(hot.get(i).getId());
            city.setCmaCode(hot.get(i).getCmaCode());
            db.insertRow(CitiesContract.contentUri, city.toContentValues());
        }
        AddCity add = CitySteps.addFromManager(CitySteps.openManager(main, 9));
        String limit = add.getString(R.string.toast_cannot_add_more_than_x_cities, 9);

        // Tapping group 9 and then its first entry is refused with the limit toast.
        grid(add).performItemClick(null, 9, 9);
        grid(add).performItemClick(null, 0, 0);
        assertEquals(limit, ShadowToast.getTextOfLatestToast());
        // The toast is reset so the next assertion shows that the locate button raises its own
        // limit toast.
        ShadowToast.reset();
        add.findViewById(R.id.add).performClick();
        assertEquals(limit, ShadowToast.getTextOfLatestToast());
        // At the limit, locating is refused before its dialog ever shows.
        assertFalse(add.locatingDialog.isShowing());
        assertEquals(9, savedCities().size());
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyTextAndClearingItTheDefaults() {
        AddCity add = CitySteps.startAddCity(AppHarness.startBehindLicence());
        EditText search = (EditText) add.findViewById(R.id.add_city_edit);
        // A name with no match hides the grid and shows the empty view.
        search.setText("Atlantis");
        waitFor(() -> add.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid(add).getVisibility());

        // Clearing the text brings back the ten default groups in four columns.
        search.setText("");
        waitFor(() -> grid(add).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, add.emptyView.getVisibility());
        assertEquals(10, grid(add).getAdapter().getCount());
        assertEquals(4, grid(add).getNumColumns());
    }
}
