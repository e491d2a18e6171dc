/*
 * Preference screen for the update strategy. onCreate loads the XML, keeps the views it needs in
 * fields and hides the update-status and retry-interval categories; onResume calls
 * refreshSummaries, which writes stored values into the summaries and shows the hidden categories
 * again when the debug flag is set. onPreferenceChange updates summaries from the incoming value,
 * because that value has not been stored yet when the callback runs.
 */
package com.calrelix.weather.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.util.Log;

import com.calrelix.weather.R;
import com.calrelix.weather.WeatherApplication;
import com.calrelix.weather.util.WeatherUtils;

public class UpdateOptionsActivity extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener {

    protected SharedPreferences prefs;

    private PreferenceCategory updateStatusCategory;
    private PreferenceCategory retryIntervalCategory;
    private ListPreference retryIntervalPref;
    private ListPreference retryTimesPref;
    private Preference lastUpdatePref;
    private Preference nextUpdatePref;
    private CheckBoxPreference debugPref;

    /**
     * State 1 appends the success text, 0 appends the failure text, and any other value leaves the
     * summary unchanged; this includes -1, which refreshSummaries passes when no status is stored.
     * Any exception thrown while formatting is ignored.
     */
    private void showLastUpdateStatus(final long time, final int state) {
        try {
            if (state == 1) {
                setLastUpdateSummary(WeatherUtils.formatDateTime(time) + " "
                        + getString(R.string.msg_success));
            } else if (state == 0) {
                setLastUpdateSummary(WeatherUtils.formatDateTime(time) + " "
                        + getString(R.string.msg_fail));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Finds the stored value's index among the entry values and shows the readable entry at that
     * index. A value matching the third entry value gives index 2, so the summary becomes
     * entries[2].
     */
    private void updateRetryIntervalSummary(final String value) {
        final CharSequence entry = retryIntervalPref.getEntries()[retryIntervalPref
                .findIndexOfValue(value)];
        retryIntervalPref.setSummary(entry);
    }

    private void updateRetryTimesSummary(final String value) {
        retryTimesPref.setSummary(retryTimesPref.getEntries()[retryTimesPref.findIndexOfValue(value)]);
    }

    private void setLastUpdateSummary(final String value) {
        lastUpdatePref.setSummary(value);
    }

    private void setNextUpdateSummary(final String value) {
        nextUpdatePref.setSummary(value);
    }

    /**
     * Runs on every resume, so the summaries pick up values written elsewhere while the screen was
     * hidden.
     */
    public void refreshSummaries() {
        updateRetryIntervalSummary(prefs.getString(getString(R.string.prefs_key_retry_interval),
                getString(R.string.prefs_default_retry_interval)));
        updateRetryTimesSummary(prefs.getString(getString(R.string.prefs_key_retry_times),
                getString(R.string.prefs_default_retry_times)));
        showLastUpdateStatus(prefs.getLong(getString(R.string.prefs_key_last_update), 0),
                prefs.getInt(getString(R.string.prefs_key_update_status), -1));
        setNextUpdateSummary(prefs.getString(getString(R.string.prefs_key_next_update), ""));
        setDebugVisible(prefs.getBoolean(getString(R.string.prefs_key_debug), false));
    }

    /**
     * Both categories are held in fields from onCreate, which is what allows them to be added back
     * after they have been removed from the screen.
     */
    public void setDebugVisible(boolean isDebug) {
        if (isDebug) {
            getPreferenceScreen().addPreference(updateStatusCategory);
            getPreferenceScreen().addPreference(retryIntervalCategory);
        } else {
            getPreferenceScreen().removePreference(updateStatusCategory);
            getPreferenceScreen().removePreference(retryIntervalCategory);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefs_update_strategy);
        prefs = getPreferenceScreen().getSharedPreferences();

        // Every lookup happens before the removals below, because findPreference only searches
        // preferences still on the screen.
        updateStatusCategory = (PreferenceCategory) findPreference("update_status");
        retryIntervalCategory = (PreferenceCategory) findPreference("retry_interval");
        retryIntervalPref = (ListPreference) findPreference(getString(R.string.prefs_key_retry_interval));
        retryIntervalPref.setOnPreferenceChangeListener(this);
        retryTimesPref = (ListPreference) findPreference(getString(R.string.prefs_key_retry_times));
        retryTimesPref.setOnPreferenceChangeListener(this);

        lastUpdatePref = findPreference(getString(R.string.prefs_key_last_update));
        nextUpdatePref = findPreference(getString(R.string.prefs_key_next_update));
        debugPref = (CheckBoxPreference) findPreference(getString(R.string.prefs_key_debug));
        debugPref.setOnPreferenceChangeListener(this);

        getPreferenceScreen().removePreference(updateStatusCategory);
        getPreferenceScreen().removePreference(retryIntervalCategory);

        // When the application is not in debug mode, only the checkbox is removed.
        // refreshSummaries still reads the stored debug value, so the categories can still be
        // shown.
        if (!WeatherApplication.getInstance().isDebug()) {
            getPreferenceScreen().removePreference(debugPref);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Log.e("", "onPreferenceChange:"+newValue);
        // A CheckBoxPreference passes a Boolean, so its toString is "true" or "false" for
        // parseBoolean. Returning true lets every change be stored.
        if (preference == retryIntervalPref) {
            updateRetryIntervalSummary(newValue.toString());
        } else if (preference == retryTimesPref) {
            updateRetryTimesSummary(newValue.toString());
        } else if (preference == debugPref) {
            setDebugVisible(Boolean.parseBoolean(newValue.toString()));
        } 
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshSummaries();
    }
}
