/*
 * Robolectric tests drive the update settings as a user would. Each test opens WeatherSetting from
 * the main screen's menu, picks an update strategy in its list dialog, and follows a preference
 * into the fixed-times, fixed-rate or log screen. It then checks the alarm that the static
 * UpdateFlow helpers report as next, or the service that alarm starts. The private helpers find a
 * preference by its key resource, click it through the list adapter, and answer the list or
 * time-picker dialog. They idle the main looper after each click so posted work has run before the
 * asserts.
 */
package com.calrelix.weather.ui;

import static com.calrelix.weather.service.UpdateFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrelix.standin.StandInServer;
import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;
import com.calrelix.weather.util.WeatherUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UpdateSettingsTest {
    /**
     * One minute in milliseconds, the unit of the alarm-time tolerances below.
     */
    private static final long MINUTE = 60000;

    private StandInServer server;

    /**
     * Singletons are reset before the server starts, so each test begins without instances left by
     * an earlier test; the server is kept so tearDown can stop it.
     */
    @Before
    public void setUp() {
        AppHarness.resetSingletons();
        server = AppHarness.startServer();
        AppHarness.startBehindLicence();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The settings screen, opened from the main screen's menu. */
    private WeatherSetting openSettings() {
        // The main screen is built from a plain intent, and its update-options menu item queues an
        // activity start; AppHarness then starts WeatherSetting from that queued intent.
        Activity main = Robolectric.buildActivity(WeatherMainActivity.class,
                new Intent(AppHarness.app(), WeatherMainActivity.class)).setup().get();
        shadowOf(main).clickMenuItem(R.id.update_options);
        WeatherSetting settings = AppHarness.start(WeatherSetting.class, AppHarness.nextActivity());
        ShadowLooper.idleMainLooper();
        return settings;
    }

    /**
     * Preference keys are string resources, so the id is turned into the key text first;
     * findPreference returns null when no preference on the screen has that key.
     */
    private static Preference pref(PreferenceActivity screen, int key) {
        return screen.findPreference(screen.getString(key));
    }

    /**
     * Rows are matched by identity with the given Preference object, and a real row view from
     * getView is passed to the click; a preference that is not a row of the list ends in an
     * AssertionError.
     */
    private static void click(PreferenceActivity screen, Preference preference) {
        ListView list = screen.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("not on the screen: " + preference.getKey());
    }

    /** Picks the entry of a list preference in its dialog (which then dismisses itself). */
    private static void choose(PreferenceActivity screen, int key, int index) {
        // The position is used as both item position and id; the dialog is dismissed directly
        // before the looper is idled.
        click(screen, pref(screen, key));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = dialog.getListView();
        items.performItemClick(items.getAdapter().getView(index, null, items), index, index);
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
    }

    /** Sets the time in the picker the screen just showed and confirms it. */
    private static void pickTime(int hour, int minute) {
        // The latest dialog must be the time picker the previous click opened, or the cast fails;
        // the positive button confirms the time, and idling runs whatever its listener posted.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the preference whose intent opens that screen, and starts the screen. */
    private static <T extends Activity> T follow(PreferenceActivity screen, Class<T> type) {
        // Every adapter item is cast to Preference, and only rows whose intent names the target
        // class match. The recorded activity intent from the click is then started as that screen.
        ListAdapter adapter = screen.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Intent intent = ((Preference) adapter.getItem(i)).getIntent();
            if (intent != null && type.getName().equals(intent.getComponent().getClassName())) {
                click(screen, (Preference) adapter.getItem(i));
                return AppHarness.start(type, AppHarness.nextActivity());
            }
        }
        throw new AssertionError("no way to " + type.getSimpleName());
    }

    private static void assertAlarmNear(Calendar time, ScheduledAlarm alarm) {
        // The alarm must fall within ten minutes (600000 ms) either side of the picked time: for a
        // pick of 10:00, 10:09:59 passes and 10:10:01 fails.
        assertTrue("alarm " + alarm.triggerAtTime, Math.abs(alarm.triggerAtTime - time.getTimeInMillis()) <= 10 * MINUTE);
    }

    /** Picks the time an hour from now (to the minute) in the picker just shown; returns it. */
    private static Calendar pickInAnHour() {
        // At 14:37:25 this yields 15:37:00.000, and the picker gets 15 and 37; at 23:20 the hour
        // wraps to 0:20 and Calendar carries the date to the next day.
        Calendar time = Calendar.getInstance();
        time.add(Calendar.HOUR_OF_DAY, 1);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        pickTime(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
        return time;
    }

    /** The fixed-times screen, reached from the settings with fixed times chosen. */
    private FixedTimeUpdateActivity openFixedTimes() {
        WeatherSetting settings = openSettings();
        // Entry 1 of the strategy list is the one these tests use for fixed times; the fixed-times
        // screen is then reached through the preference whose intent names it.
        choose(settings, R.string.prefs_key_update_strategy, 1);
        FixedTimeUpdateActivity times = follow(settings, FixedTimeUpdateActivity.class);
        // The decor view is measured and laid out at 480 by 800, so the alarm list has child rows;
        // contextMenu reads the first row with getChildAt(0).
        times.getWindow().getDecorView().measure(0, 0);
        times.getWindow().getDecorView().layout(0, 0, 480, 800);
        return times;
    }

    /** Long-presses the list's first row, picks the context menu item and confirms. */
    private static void contextMenu(ListView list, int item) {
        // The context menu shows as an AlertDialog whose list holds the items. Clicking one opens
        // a second dialog, which is fetched anew as the latest and confirmed with its positive
        // button.
        list.showContextMenuForChild(list.getChildAt(0));
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fixedTimesChosenInTheSettingsSetTheNextAlarmWhoseBroadcastStartsTheFetch() {
        FixedTimeUpdateActivity times = openFixedTimes();
        ListView list = (ListView) times.findViewById(R.id.alarms_list);
        contextMenu(list, 2);
        // Context item 2 leaves the list empty, and with no times left the test expects no pending
        // alarm.
        assertEquals(0, list.getAdapter().getCount());
        assertNull(nextAlarm());

        // The add button opens the time picker that pickInAnHour answers.
        times.findViewById(R.id.add_time).performClick();
        Calendar time = pickInAnHour();

        ScheduledAlarm alarm = nextAlarm();
        assertAlarmNear(time, alarm);
        // The fixed-times alarm's intent carries source 1.
        assertEquals(1, alarmIntent(alarm).getIntExtra(SOURCE, -1));
        WeatherSetting shown = openSettings();
        // The next-update preference is read only after the debug preference has been clicked on a
        // freshly opened settings screen; its summary must be the alarm time as WeatherUtils
        // formats it.
        click(shown, pref(shown, R.string.prefs_key_debug));
        assertEquals(WeatherUtils.formatDateTime(alarm.triggerAtTime), pref(shown, R.string.prefs_key_next_update).getSummary());
        // Firing the alarm must start an update that carries the same source and the id of the
        // list's first time.
        fire(alarm);
        Intent update = startedUpdate();
        assertEquals(1, update.getIntExtra(SOURCE, -1));
        assertEquals(list.getAdapter().getItemId(0), update.getLongExtra(TIME_ID, -1));
    }

    @Test
    public void fixedTimesAreEditedDisabledAndDeletedInTheirList() {
        ListView list = (ListView) openFixedTimes().findViewById(R.id.alarms_list);

        // Clicking the first row opens the time picker for that row, and the edited time becomes
        // about an hour from now.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        Calendar time = pickInAnHour();
        ((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.time_enabled)).performClick();
        assertAlarmNear(time, nextAlarm());
        // The pending alarm must belong to the edited first row, found by its TIME_ID extra.
        assertEquals(list.getAdapter().getItemId(0), alarmIntent(nextAlarm()).getLongExtra(TIME_ID, -1));

        // The list must have held two rows, since one remains after context item 1; the test
        // expects no alarm after that.
        contextMenu(list, 1);
        assertEquals(1, list.getAdapter().getCount());
        assertNull(nextAlarm());
    }

    @Test
    public void fixedRateChosenInTheSettingsSetsTheNextAlarm() {
        WeatherSetting settings = openSettings();
        choose(settings, R.string.prefs_key_update_strategy, 2);
        // Picking entry 2 at once schedules an alarm with source 2, before any fixed-rate value is
        // set.
        assertEquals(2, alarmIntent(nextAlarm()).getIntExtra(SOURCE, -1));
        FixedRateUpdateActivity rate = follow(settings, FixedRateUpdateActivity.class);

        // Interval entry 0 is picked, then a window from 00:00 to 23:59, so the current time lies
        // inside it.
        choose(rate, R.string.prefs_key_update_fixed_rate_interval, 0);
        click(rate, pref(rate, R.string.prefs_key_update_fixed_rate_start));
        pickTime(0, 0);
        click(rate, pref(rate, R.string.prefs_key_update_fixed_rate_end));
        pickTime(23, 59);

        assertEquals("00:00", pref(rate, R.string.prefs_key_update_fixed_rate_start).getSummary());
        assertEquals("23:59", pref(rate, R.string.prefs_key_update_fixed_rate_end).getSummary());
        ScheduledAlarm alarm = nextAlarm();
        assertEquals(2, alarmIntent(alarm).getIntExtra(SOURCE, -1));
        // The next run must fall between ten minutes ago and forty minutes ahead: a trigger at
        // 10:30 seen at 10:00 gives 1800000 ms, which passes.
        long in = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue("next in " + in, in > -10 * MINUTE && in <= 40 * MINUTE);

        // Going back to strategy entry 0 must cancel the pending alarm.
        choose(settings, R.string.prefs_key_update_strategy, 0);
        assertNull(nextAlarm());
    }

    @Test
    public void fixedRateScreenRefusesTimesAndIntervalsThatDoNotFit() {
        WeatherSetting settings = openSettings();
        choose(settings, R.string.prefs_key_update_strategy, 2);
        FixedRateUpdateActivity rate = follow(settings, FixedRateUpdateActivity.class);
        Preference start = pref(rate, R.string.prefs_key_update_fixed_rate_start);
        Preference end = pref(rate, R.string.prefs_key_update_fixed_rate_end);

        // Each refused start time, end time or interval shows its own toast. The final asserts
        // show that none of them is stored.
        click(rate, start);
        pickTime(22, 30);
        assertEquals(rate.getString(R.string.toast_start_time_invalid), ShadowToast.getTextOfLatestToast());
        click(rate, start);
        pickTime(21, 0);
        assertEquals(rate.getString(R.string.toast_start_time_invalid_interval), ShadowToast.getTextOfLatestToast());
        click(rate, end);
        pickTime(6, 0);
        assertEquals(rate.getString(R.string.toast_end_time_invalid), ShadowToast.getTextOfLatestToast());
        click(rate, end);
        // With the interval left at 120, an end of 08:00 is refused with the interval message,
        // while 09:00, exactly 120 minutes after the 07:00 start, is accepted.
        pickTime(8, 0);
        assertEquals(rate.getString(R.string.toast_end_time_invalid_interval), ShadowToast.getTextOfLatestToast());
        click(rate, end);
        pickTime(9, 0);
        choose(rate, R.string.prefs_key_update_fixed_rate_interval, 3);
        assertEquals(rate.getString(R.string.toast_interval_invalid), ShadowToast.getTextOfLatestToast());

        // The start and interval keep the values they had, and only the accepted end time changed.
        assertEquals("07:00", start.getSummary());
        assertEquals("09:00", end.getSummary());
        assertEquals("120", ((ListPreference) pref(rate, R.string.prefs_key_update_fixed_rate_interval)).getValue());
    }

    @Test
    public void updateLogListsTheUpdatesAndIsCleared() {
        saveCity("101010100", 0);
        WeatherSetting settings = openSettings();
        // The update started by this point is run, so the log has exactly one entry to show.
        runUpdate(startedUpdate());
        // The log screen's entry becomes reachable through follow only after the debug preference
        // is clicked.
        click(settings, pref(settings, R.string.prefs_key_debug));
        UpdateLogActivity log = follow(settings, UpdateLogActivity.class);
        ListView list = (ListView) log.findViewById(R.id.update_log_list);

        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Row 0's source text must be entry 2 of the source_names array, and its state the success
        // message.
        assertEquals(log.getResources().getStringArray(R.array.source_names)[2], ((TextView) row.findViewById(R.id.source)).getText());
        assertEquals(log.getString(R.string.msg_success), ((TextView) row.findViewById(R.id.state)).getText());
        // Menu item 1 of the log screen clears the log, which empties the list's adapter.
        shadowOf(log).clickMenuItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getCount());
    }
}
