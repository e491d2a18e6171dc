/*
 * Builds WeatherPagerAdapter pages outside any activity, for three saved cities that
 * WeatherManager reloads. Each page made by instantiateItem in a bare ViewPager is checked for how
 * many forecast cells its row holds.
 */
package com.calrelix.weather.ui;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;
import com.calrelix.weather.WeatherManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherPagerAdapterTest {
    @Before
    public void setUp() {
        AppHarness.resetSingletons();
    }

    @Test
    public void forecastRowShowsTheComingDaysThatFitTheScreen() {
        MainScreen.saveCity("101010100", 0, 3, 7);
        MainScreen.saveCity("101020100", 0, 9, 3);
        MainScreen.saveCity("101280101", 0, 19, 1);
        WeatherManager cities = WeatherManager.getInstance(AppHarness.app());
        // The saved cities are reloaded into the shared WeatherManager before the adapter, built
        // from the application context, receives it.
        cities.reloadCities(AppHarness.app(), true);
        WeatherPagerAdapter adapter = new WeatherPagerAdapter(AppHarness.app());
        adapter.setWeatherData(cities);
        ViewPager pager = new ViewPager(AppHarness.app());

        int[] cells = {2, 2, 0}; // a 320 px wide screen has two slots; today is left out
        // Pages are created in order 0 to 2, and the third city's page is expected to show no
        // cells.
        for (int i = 0; i < cells.length; i++) {
            View page = (View) adapter.instantiateItem(pager, i);
            ViewGroup row = (ViewGroup) page.findViewById(R.id.forecast_weather);
            assertEquals(cells[i], row.getChildCount());
        }
        // instantiateItem adds each page to the pager, so child 0 is the first city's page; its
        // first cell, tomorrow, must show a high of 5°C.
        View tomorrow = ((ViewGroup) pager.getChildAt(0).findViewById(R.id.forecast_weather)).getChildAt(0);
        assertEquals("5°C", ((TextView) tomorrow.findViewById(R.id.forecast_temp_high)).getText().toString());
    }
}
