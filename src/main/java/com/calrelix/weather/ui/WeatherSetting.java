/*
 * Provides the settings screen for update strategy, fixed-time and fixed-rate scheduling,
 * animation, temperature units, push messages, update check, about and help. onPreferenceChange
 * matches each listened preference by identity. A strategy change reschedules the next update
 * alarm, and a push toggle subscribes or unsubscribes the saved cities. Animation or units changes
 * set settingsChanged, which makes onBackPressed return RESULT_OK to the caller. refreshSummaries
 * rebuilds the strategy, push and units summaries from the stored preferences, and the units index
 * is also cached statically for loadWeatherUnits.
 */
package com.calrelix.weather.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.calrelix.base.distribution.AboutAppDialog;
import com.calrelix.base.update.UpdateTask;
import com.calrelix.weather.R;
import com.calrelix.weather.WeatherApplication;
import com.calrelix.weather.service.AlarmScheduler;
import com.calrelix.weather.util.WeatherUtils;

public class WeatherSetting extends UpdateOptionsActivity {

    private static final String TAG = WeatherSetting.class.getSimpleName();

    /**
     * Static cache of the units index. It is written by loadWeatherUnits and by a units change on
     * this screen.
     */
    private static int weatherUnits = 0;

    private ListPreference strategyPref;

    private Preference fixedTimePref;

    private Preference fixedRatePref;

    private CheckBoxPreference animationPref;

    private ListPreference unitsPref;

    private CheckBoxPreference pushPref;

    private Preference checkUpdatePref;

    private Preference aboutPref;

    private Preference helpPref;

    /**
     * Only animation or units changes set this flag. It decides the result code returned on back.
     */
    private boolean settingsChanged = false;

    /**
     * Strategy "1" enables only fixed time and "2" enables only fixed rate, while "0" disables
     * both. Any other value leaves both as they were. The summary is the entry label at the
     * value's index.
     */
    private void updateRetryIntervalSummary(String value) {
        if ("0".equals(value)) {
            fixedTimePref.setEnabled(false);
            fixedRatePref.setEnabled(false);
        } else if ("1".equals(value)) {
            fixedTimePref.setEnabled(true);
            fixedRatePref.setEnabled(false);
        } else if ("2".equals(value)) {
            fixedTimePref.setEnabled(false);
            fixedRatePref.setEnabled(true);
        }
        strategyPref.setSummary(strategyPref.getEntries()[strategyPref.findIndexOfValue(value)]);
    }


    /**
     * Reads the units preference from the application's default shared preferences, defaulting to
     * "0". A stored value that is not an integer makes parseInt throw NumberFormatException.
     */
    public static int loadWeatherUnits(){
        final WeatherApplication app = WeatherApplication.getInstance();
        SharedPreferences def = PreferenceManager.getDefaultSharedPreferences(app);
        weatherUnits = Integer.parseInt(def.getString(app.getString(R.string.prefs_key_weather_units), "0"));
        return weatherUnits;
    }
    /**
     * Sets the units summary. It finds value's index in weather_units_values and shows the label
     * at that index of weather_units_names, so the two arrays must stay parallel. An unknown value
     * leaves the summary empty.
     */
    private void updateRetryTimesSummary(String value) {
        String[] labels = this.getResources().getStringArray(R.array.weather_units_names);
        String[] values = this.getResources().getStringArray(R.array.weather_units_values);
        int index = -1;
        for (int i = 0; i < values.length; i++) {
            if (value.equals(values[i])) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            unitsPref.setSummary(labels[index]);
        } else {
            unitsPref.setSummary("");
        }
    }

    private void showPushSummary(boolean push) {
        if (push) {
            pushPref.setTitle(R.string.prefs_title_push_message_open);
            pushPref.setSummary(R.string.prefs_summary_push_message_open);
        } else {
            pushPref.setTitle(R.string.prefs_title_push_message_close);
            pushPref.setSummary(R.string.prefs_summary_push_message_close);
        }
    }

    @Override
    public void refreshSummaries() {
        super.refreshSummaries();
        updateRetryIntervalSummary(prefs.getString(getString(R.string.prefs_key_update_strategy),
                getString(R.string.prefs_default_update_strategy)));
        // Push counts as on when it has never been stored.
        showPushSummary(prefs.getBoolean(getString(R.string.prefs_key_push_message), true));
        updateRetryTimesSummary(prefs.getString(getString(R.string.prefs_key_weather_units), "0"));
    }
    private void openHelp() {
        startActivity(new Intent(this, UseHelp.class));
    }

    @Override
    public void onBackPressed() {
        // WeatherMainActivity checks this result for request code 3 before it broadcasts a load.
        if (settingsChanged) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    /**
     * Called when the activity is first created.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);

        strategyPref = (ListPreference) findPreference(getString(R.string.prefs_key_update_strategy));
        strategyPref.setOnPreferenceChangeListener(this);

        fixedTimePref = findPreference(getString(R.string.prefs_key_fixed_time));
        fixedTimePref.setOnPreferenceChangeListener(this);
        fixedRatePref = findPreference(getString(R.string.prefs_key_fixed_rate));
        fixedRatePref.setOnPreferenceChangeListener(this);
        animationPref =
                (CheckBoxPreference) findPreference(getString(R.string.prefs_key_switch_animation));
        animationPref.setOnPreferenceChangeListener(this);

        unitsPref = (ListPreference) findPreference(getString(R.string.prefs_key_weather_units));
        unitsPref.setOnPreferenceChangeListener(this);

        pushPref = (CheckBoxPreference) findPreference(getString(R.string.prefs_key_push_message));
        pushPref.setOnPreferenceChangeListener(this);

        checkUpdatePref = findPreference(getString(R.string.prefs_key_check_update));
        aboutPref = findPreference(getString(R.string.prefs_key_app_about));
        helpPref = findPreference(getString(R.string.prefs_key_app_help));
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        // Returning true from a handled branch lets the preference store the new value.
        if (preference == strategyPref) {
            updateRetryIntervalSummary(value.toString());
            // re-schedule the next update, from the new value (stored first: the scheduler reads it)
            strategyPref.setValue(value.toString());
            AlarmScheduler.scheduleNextUpdate(this);
            return true;
        } else if (preference == fixedTimePref || preference == fixedRatePref) {
            return true;
        } else if (preference == animationPref) {
            settingsChanged = true;
            return true;
        } else if (preference == unitsPref) {
            updateRetryTimesSummary(value.toString());
            // The value arrives as the list's value string, so "1" sets weatherUnits to 1.
            weatherUnits = Integer.parseInt(value.toString());
            settingsChanged = true;
            return true;
        } else if (preference == pushPref) {
            boolean check = Boolean.parseBoolean(value.toString());
            if (check) {
                WeatherUtils.subscribeSavedCities(this);
            } else {
                WeatherUtils.unsubscribeAll(this);
            }
            showPushSummary(check);
        }
        return super.onPreferenceChange(preference, value);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Each tap on check-update runs a new UpdateTask with manualCheck set. About opens with
        // -1, and help starts UseHelp. The superclass always receives the click afterwards.
        if (preference == checkUpdatePref) {
            UpdateTask task = new UpdateTask(this);
            task.manualCheck = true;
            task.execute();
        } else if (preference == aboutPref) {
            AboutAppDialog.openAboutScreen(this, -1);
        }
        else if (preference == helpPref) {
            openHelp();
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
