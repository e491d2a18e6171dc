/*
 * Opens a 24-hour time picker for the fixed-rate start or end preference, seeded with that
 * preference's current time. The listener receives the opposite time and the stored interval, so
 * it can check the chosen value.
 */
package com.calrelix.weather.ui;

import android.app.TimePickerDialog;
import android.preference.Preference;

import com.calrelix.weather.R;

class TimeClickListener implements Preference.OnPreferenceClickListener {
    final FixedRateUpdateActivity activity;

    TimeClickListener(FixedRateUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final int[] start = activity.getStartTime();
        final int[] end = activity.getEndTime();
        // The interval comes from preferences at click time, falling back to the default resource.
        // Like the opposite time, it is a snapshot that the picker's listener keeps.
        final int interval =
                Integer.valueOf(activity.sharedPreferences.getString(activity.getString(R.string.prefs_key_update_fixed_rate_interval),
                        activity.getString(R.string.prefs_default_update_fixed_rate_interval)));
        if (preference == activity.startTimePreference) {
            new TimePickerDialog(activity,
                    new StartTimeSetListener(this, end, interval),
                    start[0], start[1], true).show();
        } else if (preference == activity.endTimePreference) {
            new TimePickerDialog(activity,
                    new FixedRateEndListener(this, start, interval),
                    end[0], end[1], true).show();
        } else {
            // Any other preference returns false, leaving the click unhandled.
            return false;
        }

        return true;
    }

}
