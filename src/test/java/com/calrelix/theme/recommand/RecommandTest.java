/*
 * Drives the recommendation screen end to end against the StandInServer. It opens
 * RecommandActivity from the main screen's menu and reads the app rows the list loads. It then
 * opens the first row's detail dialog and follows its download button until an intent for the
 * fetched file is started. setUp gives each test fresh singletons and a started server, and
 * tearDown stops that server.
 */
package com.calrelix.theme.recommand;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calrelix.standin.StandInServer;
import com.calrelix.theme.ThemeHarness;
import com.calrelix.theme.pojo.ThemeApkStructInfo;
import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecommandTest {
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
    public void theListShowsTheStandInsAppsAndARowsDetailsDownloadIt() throws Exception {
        ThemeHarness.downloadService();
        RecommandActivity recommand = AppHarness.start(RecommandActivity.class,
                ThemeHarness.menu(ThemeHarness.mainScreen(), R.id.app_recommand));
        ListView list = (ListView) recommand.findViewById(R.id.list);
        // The rows arrive from other threads, so the list is polled. Three names are asserted
        // below and the loop stops one short, so the count must end up exactly 4.
        AppHarness.waitFor(() -> list.getCount() > 3);
        List<String> names = new ArrayList<>();
        // Stops before the last position, so that row is never cast to ThemeApkStructInfo.
        for (int i = 0; i < list.getCount() - 1; i++) {
            names.add(((ThemeApkStructInfo) list.getItemAtPosition(i)).getName());
        }
        assertEquals(List.of("Calendar", "Alarm Clock", "Flashlight"), names);
        TextView end = (TextView) recommand.findViewById(R.id.no_more_data);
        AppHarness.waitFor(end::isShown);
        assertEquals("No more items", end.getText().toString());

        // A click on position 0 opens the detail dialog of the first row, Calendar.
        list.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Name: Calendar", ((TextView) dialog.findViewById(R.id.exchange_appname)).getText().toString());
        assertEquals("Developer: Calrelix", ((TextView) dialog.findViewById(R.id.exchange_dev)).getText().toString());

        // No market app is installed, so the download service fetches it and hands it to the installer.
        dialog.findViewById(R.id.exchange_ok).performClick();
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand back the intent it polled.
        Intent[] installer = new Intent[1];
        AppHarness.waitFor(() -> (installer[0] = AppHarness.nextActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        // Only the file name of the data path is compared, so the folder the file was saved in
        // does not matter.
        assertEquals("Calendar.apk", new File(installer[0].getData().getPath()).getName());
    }
}
