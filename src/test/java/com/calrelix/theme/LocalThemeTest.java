/*
 * Tests the widget theme chooser reached from the main screen's theme setting: which local themes
 * its grid lists and which of them can be applied. Applying a theme stores its package name under
 * widgetthemePackageName in the "weatherpreferences" preferences, sends the choose-theme broadcast
 * and finishes with RESULT_OK; a refused theme shows a toast and leaves the screen open.
 * installWidgetTheme registers an extra package with Robolectric's package manager and gives it a
 * Resources object that answers the theme code's lookups for a label, a widget-theme flag and a
 * list of supported versions.
 */
package com.calrelix.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calrelix.standin.StandInServer;
import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalThemeTest {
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

    /** The theme setting from the main menu, and its widget section's choice of local themes. */
    private static LocalThemeActivity widgetThemes() throws InterruptedException {
        // Opens the theme setting from the main menu; before any choice the widget row names the
        // app's own theme.
        ThemeSettingActivity setting = AppHarness.start(ThemeSettingActivity.class,
                ThemeHarness.menu(ThemeHarness.mainScreen(), R.id.theme_setting));
        assertEquals("Theme: Weather", text(setting.findViewById(R.id.widget_theme_setting), R.id.apk_name));
        setting.findViewById(R.id.widget_theme_setting).performClick();
        // Clicking the widget row starts the local theme screen, built from the next recorded
        // intent.
        return AppHarness.start(LocalThemeActivity.class, AppHarness.nextActivity());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theGridListsTheBuiltInThemeAndApplyingItStoresTheChoice() throws Exception {
        LocalThemeActivity local = widgetThemes();
        GridView grid = (GridView) local.findViewById(R.id.gridview);
        // The grid fills after the screen starts, so the test waits for its first child before
        // reading it.
        AppHarness.waitFor(() -> grid.getChildCount() > 0);
        // With no theme package installed, the grid holds only the built-in entry.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Built-in theme", text(grid.getChildAt(0), R.id.apk_name));

        // Clicking the built-in entry stores the app's own package name as the widget theme.
        grid.performItemClick(null, 0, 0);
        SharedPreferences prefs = local.getSharedPreferences("weatherpreferences", Activity.MODE_PRIVATE);
        assertEquals(local.getPackageName(), prefs.getString("widgetthemePackageName", null));
        List<Intent> sent = AppHarness.sentBroadcasts();
        // Only the last broadcast is checked, so earlier ones sent during the flow do not matter.
        assertEquals("com.calrelix.theme.action_choose_theme", sent.get(sent.size() - 1).getAction());
        assertEquals(Activity.RESULT_OK, shadowOf(local).getResultCode());
        assertTrue(local.isFinishing());
    }

    /**
     * An installed widget theme package listing the app versions it supports in suport_version.
     * Robolectric holds no APK for it, so its resources answer the by-name lookups the theme code makes.
     */
    private static void installWidgetTheme(String packageName, String... supportedVersions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // labelRes is set to 1; getText below answers it, like any id, with the package name.
        info.applicationInfo.labelRes = 1;
        shadowOf(AppHarness.app().getPackageManager()).installPackage(info);
        Resources base = AppHarness.app().getResources();
        // Robolectric hands these resources out for the package, so the theme code's by-name
        // lookups reach the overrides below.
        ShadowPackageManager.resources.put(packageName,
                new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public int getIdentifier(String name, String type, String pkg) {
                        // Only support_widget_theme (id 2) and suport_version (id 3) resolve; any
                        // other name gives 0, the not-found id.
                        return name.equals("support_widget_theme") ? 2 : name.equals("suport_version") ? 3 : 0;
                    }

                    @Override
                    public boolean getBoolean(int id) {
                        // Every boolean resource reads true, so the flag found through
                        // support_widget_theme is set.
                        return true;
                    }

                    @Override
                    public String[] getStringArray(int id) {
                        // Every string array is the given version list, whatever id is asked for.
                        return supportedVersions;
                    }

                    @Override
                    public CharSequence getText(int id) {
                        return packageName;
                    }
                });
    }

    @Test
    public void aThemeIsAppliedOnlyIfOneOfItsSupportedVersionsIsAtMostTheAppsVersion() throws Exception {
        // One theme lists only version 2; the other lists 3 and 1, so only the second has a
        // version at or below the app's, as the test name requires.
        installWidgetTheme("com.calrelix.weather.theme.newer", "2");
        installWidgetTheme("com.calrelix.weather.theme.older", "3", "1");
        LocalThemeActivity local = widgetThemes();
        GridView grid = (GridView) local.findViewById(R.id.gridview);
        // Waits for the adapter rather than for children, since the clicks below go by position.
        AppHarness.waitFor(() -> grid.getAdapter() != null);
        // Three entries: the built-in theme and the two installed packages, with newer at position
        // 1 and older at 2.
        assertEquals(3, grid.getAdapter().getCount());
        SharedPreferences prefs = local.getSharedPreferences("weatherpreferences", Activity.MODE_PRIVATE);

        grid.performItemClick(null, 1, 1);
        // Idles the looper so the refusal toast has been shown before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("This theme does not support this version of the app", ShadowToast.getTextOfLatestToast());
        assertNull(prefs.getString("widgetthemePackageName", null));
        assertFalse(local.isFinishing());

        grid.performItemClick(null, 2, 2);
        // The older theme is accepted through its version 1, even though 3 comes first in its
        // list.
        assertEquals("com.calrelix.weather.theme.older", prefs.getString("widgetthemePackageName", null));
        assertTrue(local.isFinishing());
    }

    @Test
    public void aSupportedVersionThatIsNotANumberIsSkipped() throws Exception {
        // "beta" cannot be read as a number, so it is passed over and the following 1 makes the
        // theme applicable.
        installWidgetTheme("com.calrelix.weather.theme.beta", "beta", "1");
        LocalThemeActivity local = widgetThemes();
        GridView grid = (GridView) local.findViewById(R.id.gridview);
        AppHarness.waitFor(() -> grid.getAdapter() != null);
        grid.performItemClick(null, 1, 1);
        SharedPreferences prefs = local.getSharedPreferences("weatherpreferences", Activity.MODE_PRIVATE);
        assertEquals("com.calrelix.weather.theme.beta", prefs.getString("widgetthemePackageName", null));
    }
}
