package com.calrelix.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;
import com.calrelix.weather.bean.WeatherBean.UpdateCityBean;
import com.calrelix.weather.providers.WeatherDataStore;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Steps the city tests share: waiting for the app's background work, and the screens on the way. */
final class CitySteps {
    private CitySteps() {
    }

    /** Runs the main looper (its clock moving on) until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        AppHarness.waitFor(condition, 20);
    }

    static GridView grid(AddCity add) {
        return (GridView) add.findViewById(R.id.GridDefaultCity);
    }

    /** Starts AddCity from the intent the app sent and waits for its default cities. */
    static AddCity startAddCity(Intent intent) {
        AddCity add = AppHarness.start(AddCity.class, intent);
        waitFor(() -> grid(add).getAdapter().getCount() > 0);
        return add;
    }

    /** Taps a default city, then the given entry of its list, and waits for the add to end. */
    static void addFromGrid(AddCity add, int city, int child) {
        grid(add).performItemClick(null, city, city);
        grid(add).performItemClick(null, child, child);
        waitFor(add::isFinishing);
    }

    /** First launch: adds the first default city; returns the main screen's intent. */
    static Intent firstCity() {
        AddCity add = startAddCity(AppHarness.startBehindLicence());
        addFromGrid(add, 0, 0);
        return AppHarness.nextActivity();
    }

    /** Opens the city manager from the main screen's menu and waits for its list. */
    static CityManagerActivity openManager(Intent mainIntent, int cities) {
        WeatherMainActivity main = AppHarness.start(WeatherMainActivity.class, mainIntent);
        shadowOf(main).clickMenuItem(R.id.menu_city_manager);
        CityManagerActivity manager = AppHarness.start(CityManagerActivity.class, AppHarness.nextActivity());
        waitFor(() -> list(manager).getAdapter() != null && list(manager).getAdapter().getCount() == cities);
        return manager;
    }

    /** The manager's add button: starts AddCity as the manager's result-seeking child. */
    static AddCity addFromManager(CityManagerActivity manager) {
        manager.findViewById(R.id.add).performClick();
        Intent intent = AppHarness.nextActivity();
        assertEquals(AddCity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AddCity> controller = Robolectric.buildActivity(AddCity.class, intent);
        shadowOf(controller.get()).setCallingActivity(manager.getComponentName());
        AddCity add = controller.setup().get();
        waitFor(() -> grid(add).getAdapter().getCount() > 0);
        return add;
    }

    /** The next service start with this action, passing over others (the launcher's push service). */
    static Intent startedService(String action) {
        Intent intent;
        do {
            intent = shadowOf(AppHarness.app()).getNextStartedService();
        } while (intent != null && !action.equals(intent.getAction()));
        return intent;
    }

    static ListView list(CityManagerActivity manager) {
        return (ListView) manager.findViewById(android.R.id.list);
    }

    static List<UpdateCityBean> savedCities() {
        return new WeatherDataStore(AppHarness.app()).querySavedCities();
    }
}
