/*
 * Settings screen for timed weather updates with a start time, an end time and an interval.
 * Summaries show the stored values, read with their string-resource defaults; they are refreshed
 * in onResume and again whenever one of the three keys changes. Each such change also asks
 * AlarmScheduler to schedule the next update. The change listener is registered in onResume and
 * removed in onPause, so edits only take effect while the screen is in the foreground.
 */
package com.calrelix.weather.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.calrelix.weather.R;
import com.calrelix.weather.service.AlarmScheduler;
import com.calrelix.weather.util.WeatherUtils;

public class FixedRateUpdateActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    protected static final String TAG = FixedRateUpdateActivity.class.getSimpleName();
    
    
    private ListPreference intervalPreference;
    Preference startTimePreference;
    
    Preference endTimePreference;
    SharedPreferences sharedPreferences;
    
    private Preference.OnPreferenceChangeListener intervalChangeListener = new IntervalChangeListener(
            FixedRateUpdateActivity.this);
    
    private Preference.OnPreferenceClickListener timeClickListener = new TimeClickListener(
            FixedRateUpdateActivity.this);
    
    
    
    /**
     * Shows the display entry that matches the stored interval value; if the value is not among
     * the entry values, findIndexOfValue returns -1 and the array access throws.
     */
    private void updateIntervalSummary() {
        String interval = sharedPreferences.getString(getString(R.string.prefs_key_update_fixed_rate_interval),
                getString(R.string.prefs_default_update_fixed_rate_interval));
        int index = intervalPreference.findIndexOfValue(interval);
        intervalPreference.setSummary(intervalPreference.getEntries()[index]);
    }
    
    private void updateEndTimeSummary() {
        String endTime = sharedPreferences.getString(getString(R.string.prefs_key_update_fixed_rate_end),
                getString(R.string.prefs_default_update_fixed_rate_end));
        endTimePreference.setSummary(endTime);
    }
    
    private void updateStartTimeSummary() {
        String startTime = sharedPreferences.getString(getString(R.string.prefs_key_update_fixed_rate_start),
                getString(R.string.prefs_default_update_fixed_rate_start));
        startTimePreference.setSummary(startTime);
    }
   
    /**
     * Reads the stored end time, falling back to the resource default, and returns WeatherUtils'
     * hour and minute parse of it.
     */
    final  int[] getEndTime() {
        String endTime = sharedPreferences.getString(getString(R.string.prefs_key_update_fixed_rate_end),
                getString(R.string.prefs_default_update_fixed_rate_end));
        return WeatherUtils.parseTimeToHourMinute(endTime);
    }
    
    /**
     * Same as getEndTime but for the start time key and its default.
     */
    final int[] getStartTime() {
        String startTime = sharedPreferences.getString(getString(R.string.prefs_key_update_fixed_rate_start),
                getString(R.string.prefs_default_update_fixed_rate_start));
        return WeatherUtils.parseTimeToHourMinute(startTime);
    }
    
    //--------------------------------------------------------------
    // overrides
    //--------------------------------------------------------------    
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        addPreferencesFromResource(R.xml.prefs_fixed_rate);

        
        // The preference lookups use the same key resources as the summary helpers, so these
        // fields must be set before onResume calls them.
        sharedPreferences = getPreferenceScreen().getSharedPreferences();
        startTimePreference = findPreference(getString(R.string.prefs_key_update_fixed_rate_start));
        startTimePreference.setOnPreferenceClickListener(timeClickListener);
        endTimePreference = findPreference(getString(R.string.prefs_key_update_fixed_rate_end));
        endTimePreference.setOnPreferenceClickListener(timeClickListener);
        intervalPreference = (ListPreference) findPreference(getString(R.string.prefs_key_update_fixed_rate_interval));
        intervalPreference.setOnPreferenceChangeListener(intervalChangeListener);
    }
    
    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();        
        
        updateStartTimeSummary();
        updateEndTimeSummary();
        updateIntervalSummary();
        
        // Registered only while resumed and paired with the removal in onPause, so a paused screen
        // does not reschedule.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }
    
    @SuppressWarnings("deprecation")
	@Override
    protected void onPause() {
        super.onPause();
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    /* -------------------------------------------------------- */
    /* overrides - OnSharedPreferenceChangeListener             */
    /* -------------------------------------------------------- */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the start, end and interval keys refresh a summary and reschedule the next update;
        // changes to any other key are ignored.
        if (key.equals(getString(R.string.prefs_key_update_fixed_rate_start))) {
            updateStartTimeSummary();
            AlarmScheduler.scheduleNextUpdate(this);            
        } else if (key.equals(getString(R.string.prefs_key_update_fixed_rate_end))) {
            updateEndTimeSummary();
            AlarmScheduler.scheduleNextUpdate(this);
        } else if (key.equals(getString(R.string.prefs_key_update_fixed_rate_interval))) {
            updateIntervalSummary();
            AlarmScheduler.scheduleNextUpdate(this);
        }
        
       
    }
}
