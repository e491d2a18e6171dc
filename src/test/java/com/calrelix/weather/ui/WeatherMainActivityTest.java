/*
 * Robolectric tests of the main screen's tabs and menu. Cities are saved through MainScreen, the
 * activity is opened, and each test reads the views the tabs build. The helpers switch tabs
 * through the TabHost's tab views and index the home tab's ViewPager pages by the city name their
 * holder shows. They also pick popup-menu items by ShareItem id. Tests that expect a started
 * service or activity first drain what the launch already queued, so the next one read is the one
 * the click caused.
 */
package com.calrelix.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.preference.ListPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrelix.feedback.FeedbackActivity;
import com.calrelix.share.CalrelixShareActivity;
import com.calrelix.share.ShareItem;
import com.calrelix.standin.StandInServer;
import com.calrelix.theme.ThemeSettingActivity;
import com.calrelix.theme.recommand.RecommandActivity;
import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;
import com.calrelix.weather.service.WeatherFetcherService;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WeatherMainActivityTest {
    /**
     * Set by each test once the screen is open; the helpers below read it.
     */
    private WeatherMainActivity main;

    @Before
    public void setUp() {
        AppHarness.resetSingletons();
    }

    /**
     * The tab view is clicked as a user would, and the view of whatever fragment the tab manager
     * holds afterwards is returned. The refresh and share tabs leave home current, as their tests
     * assert.
     */
    private View clickTab(int index) {
        View tab = main.tabHost.getTabWidget().getChildTabViewAt(index);
        tab.performClick();
        return main.tabManager.getCurrentFragment().getView();
    }

    /** The home tab's pages by the city name their CurrentWeatherHolder shows. */
    private Map<String, View> homePages() {
        // Only pages the ViewPager has as children are seen, and two pages showing the same city
        // name would share one map entry.
        WeatherFragment home = (WeatherFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        Map<String, View> pages = new HashMap<>();
        for (int i = 0; i < home.viewPager.getChildCount(); i++) {
            View page = home.viewPager.getChildAt(i);
            pages.put(((CurrentWeatherHolder) page.getTag()).locationView.getText().toString(), page);
        }
        return pages;
    }

    /** Opens the menu with the page's menu button and clicks the item in its popup. */
    private void chooseFromMenu(int itemId) {
        // The page's back view opens the popup menu. Its visible AdapterView children are scanned
        // for the ShareItem with the given id, which is clicked by position with a null view.
        main.findViewById(R.id.back).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(AppHarness.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup content = (ViewGroup) popup.getContentView();
        for (int v = 0; v < content.getChildCount(); v++) {
            if (content.getChildAt(v).getVisibility() == View.VISIBLE && content.getChildAt(v) instanceof AdapterView) {
                AdapterView<?> rows = (AdapterView<?>) content.getChildAt(v);
                for (int i = 0; i < rows.getCount(); i++) {
                    if (((ShareItem) rows.getItemAtPosition(i)).getId() == itemId) {
                        rows.performItemClick(null, i, i);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no menu item " + itemId);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachSavedCityWeatherOnItsOwnPage() {
        MainScreen.saveCity("101010100", 0, 3, 7);
        MainScreen.saveCity("101020100", 7, 9, 7);
        main = MainScreen.open().get();

        // The main screen shows its tabs when saved cities exist.
        assertEquals(View.VISIBLE, main.tabHost.getVisibility());
        Map<String, View> pages = homePages();
        assertEquals(2, pages.size());
        View beijing = pages.get("Beijing");
        assertEquals("3°C", text(beijing, R.id.current_temp));
        assertEquals("Sunny", text(beijing, R.id.current_condition));
        assertEquals("Wind: NW wind Force 3-4", text(beijing, R.id.current_wind));
        assertEquals("Humidity: 28%", text(beijing, R.id.current_humidity));
        assertEquals("2°C~4°C", text(beijing, R.id.current_temp_range));
        // The forecast row leaves today out, so its first cell is the next day.
        View tomorrow = ((ViewGroup) beijing.findViewById(R.id.forecast_weather)).getChildAt(0);
        assertEquals("1°C", text(tomorrow, R.id.forecast_temp_low));
        assertEquals("9°C", text(pages.get("Shanghai"), R.id.current_temp));
        assertEquals("Light rain", text(pages.get("Shanghai"), R.id.current_condition));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures text as drawn
    public void trendTabChartsTheStoredForecast() throws Exception {
        MainScreen.saveCity("101010100", 0, 3, 7);
        main = MainScreen.open().get();

        View trend = clickTab(1);
        assertEquals("Beijing•Temperature trend", text(trend, R.id.title));
        View page = ((ViewGroup) trend.findViewById(R.id.view_pager)).getChildAt(0);
        GraphicalView chart = (GraphicalView) ((ViewGroup) page.findViewById(R.id.trend)).getChildAt(0);
        // The chart's data is read from GraphicalView's private dataset field through reflection.
        Field field = GraphicalView.class.getDeclaredField("dataset");
        field.setAccessible(true);
        XYMultipleSeriesDataset data = (XYMultipleSeriesDataset) field.get(chart);
        // Series 2 and 3 hold the daily highs and lows. Day i expects a high of 4+i and a low of
        // 2−i, so day 0 is 4 and 2 and day 6 is 10 and −4.
        XYSeries highs = data.getSeriesAt(2);
        XYSeries lows = data.getSeriesAt(3);
        assertEquals(7, highs.getItemCount());
        for (int i = 0; i < 7; i++) {
            assertEquals(4 + i, highs.getY(i), 0);
            assertEquals(2 - i, lows.getY(i), 0);
        }
        // Series 0 is expected to be empty.
        assertEquals(0, data.getSeriesAt(0).getItemCount());

        // Every value label is drawn whole inside the chart, the first and last days' too.
        List<String> drawn = new ArrayList<>();
        List<String> cut = new ArrayList<>();
        // Idling lets layout give the chart its size; Bitmap.createBitmap throws on a width or
        // height of zero.
        ShadowLooper.idleMainLooper();
        int width = chart.getWidth();
        // The Canvas records each label drawn through this drawText overload instead of drawing
        // it, taking x as the label's centre. A label counts as cut when it starts left of 0, ends
        // past the width, or has its baseline above one text height. For example, a 40 px label at
        // x=10 starts at −10 and is cut.
        chart.draw(new Canvas(Bitmap.createBitmap(width, chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String label, float x, float y, Paint paint) {
                float labelWidth = paint.measureText(label);
                float start = x - labelWidth / 2;
                drawn.add(label);
                if (start < 0 || start + labelWidth > width || y < paint.getTextSize()) {
                    cut.add(label);
                }
            }
        });
        // These are the first and last days' high and low labels from the values checked above.
        assertTrue(drawn.containsAll(List.of("4°C", "10°C", "2°C", "-4°C")));
        assertEquals(List.of(), cut);
    }

    @Test
    public void lifeTabShowsTheIndexesAndSunriseSunset() {
        TimeZone zone = TimeZone.getDefault();
        // Sunrise and sunset are formatted in the default zone, so it is set to GMT+8 for this
        // test and restored in the finally block for the tests after it.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        try {
            MainScreen.saveCity("101010100", 0, 3, 7);
            main = MainScreen.open().get();

            View life = clickTab(2);
            ListView list = (ListView) ((ViewGroup) life.findViewById(R.id.life_style_pager)).getChildAt(0)
                    .findViewById(R.id.life_index_list);
            List<String> rows = new ArrayList<>();
            // Rows are built through the adapter's getView rather than read from the list's
            // children, so every row is checked whether or not it is laid out.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                rows.add(text(row, R.id.life_title) + ": " + text(row, R.id.life_desc));
            }
            assertEquals(Arrays.asList("Clothing: Warm", "Car wash: Suitable", "Travel: Suitable",
                    "Comfort: Comfortable", "Exercise: Suitable", "Airing: Suitable"), rows.subList(0, 6));
            // Beijing: sunrise between 04:45 and 07:40, sunset between 16:45 and 19:50 all year
            assertTrue(rows.get(6), rows.get(6).matches("Sunrise: 0[4-7]:\\d\\d"));
            assertTrue(rows.get(7), rows.get(7).matches("Sunset: 1[6-9]:\\d\\d"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void refreshTabStartsTheUpdateService() {
        MainScreen.saveCity("101010100", 0, 20, 7);
        main = MainScreen.open().get();
        // Services the launch already started are drained, so the next one read is the refresh
        // tab's.
        while (shadowOf(AppHarness.app()).getNextStartedService() != null) {
        }

        clickTab(4);
        Intent update = shadowOf(AppHarness.app()).getNextStartedService();
        // The refresh intent carries source 3 and must resolve, through the package manager, to
        // WeatherFetcherService.
        assertEquals(3, update.getIntExtra("intent.extra.source", 0));
        assertEquals(WeatherFetcherService.class.getName(),
                main.getPackageManager().resolveService(update, 0).serviceInfo.name);
        assertEquals("home", main.tabHost.getCurrentTabTag());

        StandInServer server = AppHarness.startServer();
        try {
            // The server is started only now, and the service is run by hand with the captured
            // intent; waitFor polls until the Beijing page shows 3°C.
            Robolectric.buildService(WeatherFetcherService.class, update).create().startCommand(0, 1);
            MainScreen.waitFor(() -> "3°C".equals(text(homePages().get("Beijing"), R.id.current_temp)));
        } finally {
            server.stop();
        }
    }

    @Test
    public void shareTabOpensTheShareScreenWithScreenshotAndText() {
        MainScreen.saveCity("101010100", 0, 3, 7);
        main = MainScreen.open().get();
        // Activity starts queued by the launch are drained, so the share tab's start is the next
        // one.
        while (AppHarness.nextActivity() != null) {
        }

        clickTab(3);
        // The share start does not happen within the click, so the test polls until an activity
        // start appears.
        MainScreen.waitFor(() -> shadowOf(AppHarness.app()).peekNextStartedActivity() != null);
        Intent share = AppHarness.nextActivity();
        assertEquals(CalrelixShareActivity.class.getName(), share.getComponent().getClassName());
        // The path extra names the screenshot file, which must not be empty.
        assertTrue(new File(share.getStringExtra("path")).length() > 0);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Weather: Beijing,") && text.contains("2°C~4°C,Sunny;"));
        assertEquals("home", main.tabHost.getCurrentTabTag());

        CalrelixShareActivity screen = AppHarness.start(CalrelixShareActivity.class, share);
        // The share screen fills its text box with the shared text, shows the screenshot, and
        // starts with the use-image box checked.
        assertTrue(((EditText) screen.findViewById(R.id.edit)).getText().toString().startsWith(text));
        assertNotNull(((ImageView) screen.findViewById(R.id.screenshot)).getDrawable());
        assertTrue(((CheckBox) screen.findViewById(R.id.use_image)).isChecked());
    }

    @Test
    public void optionsMenuOpensItsScreensAndASettingsChangeReloadsThePages() {
        MainScreen.saveCity("101010100", 0, 3, 7);
        main = MainScreen.open().get();
        while (AppHarness.nextActivity() != null) {
        }
        // Items and screens are parallel arrays, compared by index. update_options comes last, so
        // settingsIntent ends up holding WeatherSetting's intent.
        int[] items = {R.id.menu_city_manager, R.id.theme_setting, R.id.app_recommand, R.id.menu_feedback, R.id.update_options};
        Class<?>[] screens = {CityManagerActivity.class, ThemeSettingActivity.class, RecommandActivity.class,
                FeedbackActivity.class, WeatherSetting.class};
        Intent settingsIntent = null;
        for (int i = 0; i < items.length; i++) {
            chooseFromMenu(items[i]);
            settingsIntent = AppHarness.nextActivity();
            assertEquals(screens[i].getName(), settingsIntent.getComponent().getClassName());
        }

        // settings: temperature in °F
        WeatherSetting settings = AppHarness.start(WeatherSetting.class, settingsIntent);
        ((ListPreference) settings.findPreference(settings.getString(R.string.prefs_key_weather_units)))
                .performClick(settings.getPreferenceScreen());
        AlertDialog units = (AlertDialog) ShadowDialog.getLatestDialog();
        // Units entry 1 is °F.
        units.getListView().performItemClick(null, 1, 1);
        units.dismiss(); // the list posts this on its decor view, which the host does not run
        ShadowLooper.idleMainLooper();
        settings.onBackPressed();
        // Changing the units makes the settings finish with RESULT_OK. That result is handed to
        // the main screen under the same intent, as the system would.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        shadowOf(main).receiveResult(settingsIntent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());

        // 3°C becomes 3 × 9/5 + 32 = 37.4, which the page shows as 37°F.
        MainScreen.waitFor(() -> "37°F".equals(text(homePages().get("Beijing"), R.id.current_temp)));
    }
}
