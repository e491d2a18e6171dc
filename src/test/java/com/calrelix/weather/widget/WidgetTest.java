package com.calrelix.weather.widget;

import static com.calrelix.weather.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelix.standin.StandInServer;
import com.calrelix.weather.AppHarness;
import com.calrelix.weather.CityWeather;
import com.calrelix.weather.R;
import com.calrelix.weather.bean.WeatherBean;
import com.calrelix.weather.providers.CitiesContract;
import com.calrelix.weather.providers.WeatherDataStore;
import com.calrelix.weather.service.WeatherFetcher;
import com.calrelix.weather.service.WeatherFetcherService;
import com.calrelix.weather.ui.AddCity;
import com.calrelix.weather.ui.CityFlow;
import com.calrelix.weather.ui.SwitchActivity;
import com.calrelix.weather.ui.WeatherMainActivity;
import com.calrelix.weather.widget.provider.WeatherProvider_4_1;
import com.calrelix.weather.widget.provider.WeatherProvider_4_2;
import com.calrelix.weather.widget.provider.WeatherProvider_4_3;
import com.calrelix.weather.widget.provider.WeatherProvider_4_4;
import com.calrelix.weather.widget.provider.Widget41Helper;
import com.calrelix.weather.widget.provider.Widget42Helper;
import com.calrelix.weather.widget.provider.WidgetRenderer43;
import com.calrelix.weather.widget.provider.WidgetRendererClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** The home-screen widgets, drawn by UpdateWidgetService from the app's stored data. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * Action carried by the app's requests to start UpdateWidgetService; nextService picks out
     * starts by this value.
     */
    private static final String UPDATE_APPWIDGET = "com.calrelix.weather.widget.action.UPDATE_APPWIDGET";

    private Application app;
    private AppWidgetManager manager;
    private WeatherDataStore db;
    private StandInServer server;
    private Intent firstScreen;
    /**
     * Widget ids are handed out upward from 100 by addWidget; one test binds nextId itself without
     * advancing it.
     */
    private int nextId = 100;

    @Before
    public void setUp() throws ReflectiveOperationException {
        AppHarness.resetSingletons();
        // The renderers are singletons too and keep the context of the test that made them.
        for (Class<?> renderer : new Class<?>[]{Widget41Helper.class, Widget42Helper.class,
                WidgetRenderer43.class, WidgetRendererClock.class}) {
            // getDeclaredField throws if a renderer has no field of this name, so setUp fails
            // rather than leaving a stale instance.
            Field instance = renderer.getDeclaredField("instance");
            instance.setAccessible(true);
            // Setting a static field through a null target clears it, so the next use builds a
            // renderer with this test's context.
            instance.set(null, null);
        }
        // Kept because the first-launch test opens this screen itself.
        firstScreen = AppHarness.startBehindLicence();
        app = AppHarness.app();
        manager = AppWidgetManager.getInstance(app);
        // A new view per update, so a drawing is read only once it is complete.
        shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true);
        db = WeatherDataStore.getInstance(app);
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Saves the catalogue city of the code and its weather from the stand-in; returns its update id. */
    private long addCity(String cmaCode, long updateTime) {
        // The code must be in the catalogue; the city row takes the catalogue id and code from it.
        WeatherBean.AvaCityBean found = db.queryAvaCityByCmaCode(app, cmaCode);
        WeatherBean.UpdateCityBean city = new WeatherBean.UpdateCityBean();
        city.setCityId(found.getId());
        city.setCmaCode(found.getCmaCode());
        // Gives the new city the next sort position after cities already saved.
        city.setOrderBy(db.getNextOrderBy(app));
        Uri row = db.insertRow(CitiesContract.contentUri, city.toContentValues());
        for (CityWeather weather : WeatherFetcher.getInstance(app).loadWeatherInfos(cmaCode)) {
            if (updateTime != 0) {
                weather.getNowWeather().setUpdateTime(updateTime);
            }
            db.saveWeatherInfo(weather);
        }
        // The second path segment of the inserted row's URI is parsed as the row id, which widget
        // rows refer to.
        return Long.parseLong(row.getPathSegments().get(1));
    }

    /**
     * The home screen adds a widget of the provider: binds a new id to it and hands the provider
     * its update broadcast (straight to it: Robolectric gives an explicit broadcast to every
     * receiver of the action).
     */
    private int addWidget(Class<? extends AppWidgetProvider> provider) throws ReflectiveOperationException {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, provider);
        shadowOf(manager).addInstalledProvider(info);
        // Post-increment: the first widget gets 100 and the next 101.
        int id = nextId++;
        shadowOf(manager).bindAppWidgetId(id, info.provider);
        // A fresh provider instance receives the update broadcast for this one id directly, not
        // through sendBroadcast.
        provider.getDeclaredConstructor().newInstance().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(info.provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        return id;
    }

    /** Runs the next UpdateWidgetService start the app asked for. */
    private void runWidgetService() throws InterruptedException {
        // Runs a single start of the service with flags 0 and start id 1, using the intent the app
        // recorded.
        Robolectric.buildService(UpdateWidgetService.class, nextService(UPDATE_APPWIDGET)).create().startCommand(0, 1);
    }

    private Intent nextService(String action) throws InterruptedException {
        // A one-slot array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(app).getNextStartedService();
            // Each call removes a start from the record, so starts with other actions are skipped
            // and lost to later lookups.
            while (intent != null && !action.equals(intent.getAction())) {
                intent = shadowOf(app).getNextStartedService();
            }
            found[0] = intent;
            // False until a matching start appears; waitFor keeps polling until then.
            return intent != null;
        });
        return found[0];
    }

    private View view(int widgetId) {
        return shadowOf(manager).getViewFor(widgetId);
    }

    /** Waits until the widget shows a drawing other than the given one. */
    private View redrawn(int widgetId, View before) throws InterruptedException {
        // Compares by identity. With recreation on, every update gives a new View, so a null
        // before waits for the first drawing.
        waitFor(() -> view(widgetId) != before);
        return view(widgetId);
    }

    private static String text(View widget, int viewId) {
        return ((TextView) widget.findViewById(viewId)).getText().toString();
    }

    /** The names of the view ids of the tree, in order. */
    private List<String> ids(View view, List<String> into) {
        // Views without an id appear as "-" so they still keep their place when two trees are
        // compared.
        into.add(view.getId() == View.NO_ID ? "-" : app.getResources().getResourceEntryName(view.getId()));
        // Depth-first, parent before children, so the list also records the order of the tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ids(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void panelTapBindsTheWidgetToTheAppsCityAndShowsItsWeather() throws Exception {
        // The first launch: a city chosen on AddCity opens the main screen.
        AddCity addCity = AppHarness.start(AddCity.class, firstScreen);
        // The chosen city finishes AddCity, and the activity it starts next is the main screen.
        CityFlow.pickFirstCity(addCity);
        waitFor(addCity::isFinishing);
        AppHarness.start(WeatherMainActivity.class, AppHarness.nextActivity());
        // Weather for the chosen city is saved here so the widget can show it once it is bound.
        WeatherBean.UpdateCityBean city = db.getUpdateCities(null).get(0);
        for (CityWeather weather : WeatherFetcher.getInstance(app).loadWeatherInfos(city.getCmaCode())) {
            db.saveWeatherInfo(weather);
        }
        // Drains pending activity starts so that the next one read is the one the widget tap
        // makes.
        while (AppHarness.nextActivity() != null) {
            // the main screen's own starts
        }

        int id = addWidget(WeatherProvider_4_2.class);
        runWidgetService();
        // A widget that has no city yet draws the hint.
        View hint = redrawn(id, null);
        assertEquals("Tap to choose a city", text(hint, R.id.location));

        hint.findViewById(R.id.widget_panel).performClick();
        // The tap's activity is run, and then the activity that it starts in turn. The service
        // request checked next comes after both.
        AppHarness.start(SwitchActivity.class, AppHarness.nextActivity());
        AppHarness.start(WeatherMainActivity.class, AppHarness.nextActivity());
        runWidgetService();
        // Waits for a drawing other than the hint, so it does not read the old view.
        View widget = redrawn(id, hint);
        assertEquals("Beijing", text(widget, R.id.location));
        assertEquals("3°C", text(widget, R.id.current_temp));
        assertEquals("Sunny", text(widget, R.id.current_condition));
        assertEquals("-6°~5°C", text(widget, R.id.forecast_temp_range_1));
        assertEquals("-8°~1°C", text(widget, R.id.forecast_temp_range_4));
    }

    @Test
    public void eachProviderGetsItsRowAndDrawsItsOwnLayout() throws Exception {
        long beijing = addCity("101010100", 0);
        List<Class<? extends AppWidgetProvider>> providers = List.of(WeatherProvider_4_1.class,
                WeatherProvider_4_2.class, WeatherProvider_4_3.class, WeatherProvider_4_4.class);
        // Layouts are in the same order as the providers, so index i pairs each provider with its
        // layout.
        int[] layouts = {R.layout.widget_4_1, R.layout.widget_4_2, R.layout.widget_4_3, R.layout.widget_4_4};
        View[] drawn = new View[4];
        for (int i = 0; i < 4; i++) {
            int id = addWidget(providers.get(i));
            // The provider's update creates the widget's row with a type of i + 1: 1 for 4_1 up to
            // 4 for 4_4.
            assertEquals(i + 1, db.getWidget(app, id).getWidgetType());
            // The city is bound before the service runs, so each widget draws weather rather than
            // the hint.
            db.updateWidgetCity(id, beijing);
            runWidgetService();
            drawn[i] = redrawn(id, null);
            View expected = LayoutInflater.from(app).inflate(layouts[i], null);
            // Matching id lists show that each provider drew its own layout, not just the same
            // texts.
            assertEquals(ids(expected, new ArrayList<>()), ids(drawn[i], new ArrayList<>()));
        }
        // The 4_1 widget's minute digit must be an image created from a resource whose name starts
        // with flip_.
        ImageView digit = (ImageView) drawn[0].findViewById(R.id.min_left);
        assertTrue(app.getResources().getResourceEntryName(shadowOf(digit.getDrawable()).getCreatedFromResId())
                .startsWith("flip_"));
        assertEquals("Cold", text(drawn[2], R.id.index_cloth_text));
        assertEquals("-3°~7°C", text(drawn[3], R.id.forecast_temp_range_7));
    }

    @Test
    public void updateAllDrawsAPlacedClockWidgetThatHasNoRowYet() throws Exception {
        // The id is bound without addWidget, so the provider gets no broadcast and the widget has
        // no row.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, WeatherProvider_4_4.class);
        shadowOf(manager).addInstalledProvider(info);
        shadowOf(manager).bindAppWidgetId(nextId, info.provider);

        // The service is started directly with the update action, not from a recorded start.
        Robolectric.buildService(UpdateWidgetService.class, new Intent(UPDATE_APPWIDGET)).create().startCommand(0, 1);
        redrawn(nextId, null);
        // Drawing the placed widget also created its row, with type 4 for 4_4.
        assertEquals(4, db.getWidget(app, nextId).getWidgetType());
    }

    @Test
    public void removingAWidgetDeletesItsRowOnly() throws Exception {
        int kept = addWidget(WeatherProvider_4_1.class);
        int removed = addWidget(WeatherProvider_4_4.class);

        // The deleted broadcast carries only the removed id, so the other widget's row must stay.
        new WeatherProvider_4_4().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, removed));

        assertNull(db.getWidget(app, removed));
        assertNotNull(db.getWidget(app, kept));
    }

    @Test
    public void refreshClickStartsAManualWeatherUpdate() throws Exception {
        int id = addWidget(WeatherProvider_4_3.class);
        runWidgetService();
        View drawn = redrawn(id, null);
        // A widget drawn later shares the refresh pending intent; the first one's still works.
        int later = addWidget(WeatherProvider_4_1.class);
        runWidgetService();
        redrawn(later, null);

        // The tap goes to the first drawing, after a later widget has shared its pending intent.
        drawn.findViewById(R.id.refresh).performClick();

        // Skips other recorded starts until the weather update request made by the tap.
        Intent update = nextService("com.calrelix.weather.action.UPDATE_WEATHER");
        // The default of 0 makes a missing extra fail the check.
        assertEquals(3, update.getIntExtra("intent.extra.source", 0));
        // Resolving through the package manager checks that the intent reaches
        // WeatherFetcherService.
        assertEquals(WeatherFetcherService.class.getName(),
                app.getPackageManager().resolveService(update, 0).serviceInfo.name);
    }

    @Test
    public void minuteTickAndScreenOnRedrawTheWidgetsFromTheirRows() throws Exception {
        long beijing = addCity("101010100", 0);
        long shanghai = addCity("101020100", 0);
        int id = addWidget(WeatherProvider_4_1.class);
        runWidgetService();
        // No city is bound yet, so the first drawing is the hint.
        View hint = redrawn(id, null);

        db.updateWidgetCity(id, beijing);
        // Only the row has changed and the test runs no service itself, so the redraw must read
        // the row again after the tick.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        View ticked = redrawn(id, hint);
        assertEquals("Beijing", text(ticked, R.id.location));

        db.updateWidgetCity(id, shanghai);
        // Screen-on must pick up the row's new city in the same way.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals("Shanghai", text(redrawn(id, ticked), R.id.location));
    }

    @Test
    public void updateTimeIsTheDateInTheCitysZone() throws Exception {
        TimeZone device = TimeZone.getDefault();
        // With the device in UTC, a date formatted in the device's zone would differ from the
        // city's.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // 2026-03-01 20:00 UTC is already March 2 in Beijing (+8).
            long city = addCity("101010100", 1772395200000L);
            int id = addWidget(WeatherProvider_4_2.class);
            db.updateWidgetCity(id, city);
            runWidgetService();

            String updateTime = text(redrawn(id, null), R.id.update_time);
            // In UTC the time reads March 1, and only Beijing's +8 zone gives 04:00 on March 2, so
            // the prefix tells the two zones apart.
            assertTrue(updateTime, updateTime.startsWith("March 2"));
        } finally {
            // Restored in finally so a failed assertion does not leave UTC as the zone for later
            // tests.
            TimeZone.setDefault(device);
        }
    }
}
