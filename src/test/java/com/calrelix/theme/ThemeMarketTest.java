/*
 * Walks from the main menu through the theme setting and the app theme list to the online market,
 * then checks the listed themes, the paging requests sent to the StandInServer and a download that
 * ends in the package installer. appThemeMarket builds each screen from the intent the previous
 * click recorded, so its clicks must run in that order. The market list's adapter is a
 * HeaderViewListAdapter, so the test unwraps it to reach the ThemeAdapter's items.
 */
package com.calrelix.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrelix.standin.StandInServer;
import com.calrelix.theme.pojo.ThemeApkStructInfo;
import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeMarketTest {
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

    /** Theme setting, app themes, "online themes": the market's net tab for app themes. */
    private ThemeManagerActivity appThemeMarket() throws InterruptedException {
        ThemeSettingActivity setting = AppHarness.start(ThemeSettingActivity.class,
                ThemeHarness.menu(ThemeHarness.mainScreen(), R.id.theme_setting));
        // The app theme row, not the widget one, leads to the app theme list.
        setting.findViewById(R.id.app_theme_setting).performClick();
        LocalThemeActivity local = AppHarness.start(LocalThemeActivity.class, AppHarness.nextActivity());
        // right_buttom on the local theme screen opens the market, built from the next recorded
        // intent.
        local.findViewById(R.id.right_buttom).performClick();
        return AppHarness.start(ThemeManagerActivity.class, AppHarness.nextActivity());
    }

    @Test
    public void theAppThemeTabListsTheStandInsAppThemesAndAsksForTheNextPage() throws Exception {
        ThemeManagerActivity manager = appThemeMarket();
        ListView list = (ListView) manager.findViewById(R.id.list);
        View noMore = manager.findViewById(R.id.no_more_data);
        // Waiting for no_more_data to show means paging has stopped, so all items are loaded
        // before they are read.
        AppHarness.waitFor(() -> noMore.getVisibility() == View.VISIBLE);

        List<String> names = new ArrayList<>();
        for (ThemeApkStructInfo info : ((ThemeAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter())
                .getItems()) {
            names.add(info.getName());
        }
        assertEquals(List.of("Clear Sky", "Night Owl", "Ink Wash", "Pixel"), names);
        assertEquals("No more items in App theme", ((TextView) noMore).getText().toString());
        List<String> topics = new ArrayList<>();
        for (String r : server.requests()) {
            if (r.contains("/topic?")) {
                // Keeps only type, startNum and countNum of each topic request; for example
                // "type=1&startNum=0&countNum=10" becomes "1 0 10".
                topics.add(r.replaceAll(".*type=(\\d+)&startNum=(\\d+)&countNum=(\\d+).*", "$1 $2 $3"));
            }
        }
        // Exactly two topic requests are expected, both of type 1: the first starting at 0 for 10
        // items, the next starting at 5 for 3.
        assertEquals(List.of("1 0 10", "1 5 3"), topics);
    }

    @Test
    public void aThemesDownloadThroughTheServiceEndsInTheInstaller() throws Exception {
        // Set up before the market opens so the detail screen binds to this service instance and
        // its tasks can be checked at the end.
        ThemeApkDownLoadService service = ThemeHarness.downloadService();
        ThemeManagerActivity manager = appThemeMarket();
        ListView list = (ListView) manager.findViewById(R.id.list);
        // Waits until the list has more than one child before clicking into the first row.
        AppHarness.waitFor(() -> list.getChildCount() > 1);
        list.getChildAt(0).findViewById(R.id.net_theme_fragment_item_frist).performClick();
        NetPackageInfoActivity details = AppHarness.start(NetPackageInfoActivity.class, AppHarness.nextActivity());
        assertEquals("Clear Sky", ((TextView) details.findViewById(R.id.title_content)).getText().toString());
        // The download button is pressed only after the screen's download manager holds the bound
        // service.
        AppHarness.waitFor(() -> details.downloadManager.getDownloadService() != null);

        details.findViewById(R.id.download_btn).performClick();
        Intent[] installer = new Intent[1];
        // Runs the looper until the installer intent is recorded; the array lets the lambda keep
        // it.
        AppHarness.waitFor(() -> (installer[0] = AppHarness.nextActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        File apk = new File(installer[0].getData().getPath());
        // The saved file is named after the theme, and a nonzero length shows bytes were written.
        assertEquals("Clear Sky.apk", apk.getName());
        assertTrue(apk.length() > 0);
        // An empty task list shows the service no longer holds the finished download.
        assertTrue(service.getTasks().isEmpty());
    }
}
