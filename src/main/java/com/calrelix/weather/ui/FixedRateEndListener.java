/*
 * Checks the end time picked for fixed-rate updates against the start time and a minimum interval.
 * If both checks pass, it saves the time as an HH:mm string in the activity's shared preferences.
 */
package com.calrelix.weather.ui;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.widget.TimePicker;
import android.widget.Toast;

import com.calrelix.weather.R;

class FixedRateEndListener implements TimePickerDialog.OnTimeSetListener {
    private final int[] startTime;
    private final int minInterval;
    final TimeClickListener owner;

    FixedRateEndListener(TimeClickListener owner, int[] startTime, int minInterval) {
        this.owner = owner;
        this.startTime = startTime;
        this.minInterval = minInterval;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        int starSumMinute;
        int endSumMinute;
        // Both times become minutes since midnight, e.g. 08:30 is 510 and 09:00 is 540.
        starSumMinute = startTime[0] * 60 + startTime[1];
        endSumMinute = hourOfDay * 60 + minute;
        // An end equal to or before the start is rejected, so the range can never cross midnight.
        if (starSumMinute >= endSumMinute) {
            Toast.makeText(owner.activity, R.string.toast_end_time_invalid, Toast.LENGTH_LONG).show();
            return;
        }

        // With start 510 and end 540 the gap is 30, so a minInterval of 60 rejects it and nothing
        // is saved.
        if (endSumMinute - starSumMinute < minInterval) {
            Toast.makeText(owner.activity, R.string.toast_end_time_invalid_interval, Toast.LENGTH_LONG).show();
            return;
        }
        SharedPreferences.Editor editor = owner.activity.sharedPreferences.edit();
        String endTime = String.format("%02d:%02d",hourOfDay,minute);
        editor.putString(owner.activity.getString(R.string.prefs_key_update_fixed_rate_end),endTime);
        editor.commit();
    }
}
