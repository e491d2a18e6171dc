/*
 * Rejects a fixed-rate interval longer than the window between the stored start and end times,
 * both counted in minutes since midnight. For 08:00 to 10:00 the window is 600 − 480 = 120. An
 * interval of 120 is accepted; 180 shows a toast and returns false, which keeps the old value.
 */
package com.calrelix.weather.ui;

import android.preference.Preference;
import android.widget.Toast;

import com.calrelix.weather.R;

class IntervalChangeListener implements Preference.OnPreferenceChangeListener {
    final FixedRateUpdateActivity activity;

    IntervalChangeListener(FixedRateUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        final int[] start = activity.getStartTime();
        final int[] end = activity.getEndTime();
        final int interval = Integer.valueOf((String) value);

        final int s = start[0] * 60 + start[1];
        final int e = end[0] * 60 + end[1];
        final int diff = e - s;
        if (diff < interval) {
            Toast.makeText(activity, R.string.toast_interval_invalid, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

}
