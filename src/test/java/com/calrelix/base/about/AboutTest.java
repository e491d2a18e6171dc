package com.calrelix.base.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrelix.base.IdResources;
import com.calrelix.standin.StandInServer;
import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;
import com.calrelix.weather.ui.SettingsSteps;
import com.calrelix.weather.ui.WeatherMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private StandInServer server;

    /**
     * Singletons are reset first so that no state from an earlier test reaches the new main
     * activity.
     */
    @Before
    public void setUp() {
        AppHarness.resetSingletons();
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The texts a view shows, list rows included. */
    private static void collectTexts(View view, List<String> texts) {
        // Plain text views give their text directly. Buttons also extend TextView, so their labels
        // are gathered here too.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ListView) {
            ListAdapter rows = ((ListView) view).getAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                collectTexts(rows.getView(i, null, (ListView) view), texts);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    @Test
    public void aboutFromTheMenuShowsNameVersionAndMetaDataTexts() throws Exception {
        WeatherMainActivity main = SettingsSteps.openMain().get();
        SettingsSteps.clickMenu(main, 1); // the About item DistributionMenu adds
        // The menu tap only records an intent. The About activity is built from that recorded
        // intent.
        About about = AppHarness.start(About.class, AppHarness.nextActivity());

        Application app = AppHarness.app();
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // The title is the extended activity-name format filled with the app name.
        assertEquals(app.getString(R.string.about_activity_name_extended, app.getString(R.string.app_name)),
                about.getTitle().toString());
        // The pager header must show exactly these two labels, in this order.
        assertEquals(List.of(app.getString(R.string.l_info), app.getString(R.string.l_recent_changes)),
                texts(about.findViewById(IdResources.pager_header)));

        ViewGroup pages = (ViewGroup) about.findViewById(IdResources.pager);
        List<String> info = texts(pages.getChildAt(0));
        List<String> expected = new ArrayList<>(List.of(app.getString(R.string.app_name) + " " + version,
                app.getString(R.string.about_comments), app.getString(R.string.company_name),
                app.getString(R.string.about_website_url), app.getString(R.string.about_email),
                app.getString(R.string.about_tel), app.getString(R.string.about_copyright)));
        expected.addAll(Arrays.asList(app.getResources().getStringArray(R.array.about_documenters)));
        // containsAll lets the info page hold extra texts in any order. The first entry is the app
        // name, a space and the installed versionName.
        assertTrue(info.toString(), info.containsAll(expected));

        try (InputStream changes = app.getResources().openRawResource(R.raw.recent_changes)) {
            String text = new String(changes.readAllBytes(), StandardCharsets.UTF_8);
            // The file is read as UTF-8. After trimming and dropping empty views, the second page
            // must show exactly one text, equal to the whole trimmed file.
            assertEquals(List.of(text.trim()), texts(pages.getChildAt(1)).stream().map(String::trim)
                    .filter(shown -> !shown.isEmpty()).toList());
        }
    }

    @Test
    public void aRecreatedAboutScreenStillShowsItsInfo() {
        WeatherMainActivity main = SettingsSteps.openMain().get();
        SettingsSteps.clickMenu(main, 1);
        // The About activity is built with a controller so that it can be recreated like a
        // configuration change.
        ActivityController<About> about = Robolectric.buildActivity(About.class, AppHarness.nextActivity()).setup();
        about.recreate();
        ViewGroup pages = (ViewGroup) about.get().findViewById(IdResources.pager);
        // After recreation, the first page must again be built and show the about comments.
        assertTrue(texts(pages.getChildAt(0)).contains(AppHarness.app().getString(R.string.about_comments)));
    }
}
