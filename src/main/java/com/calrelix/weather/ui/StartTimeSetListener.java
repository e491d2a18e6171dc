/*
 * Checks a picked start time against the end time captured when the picker opened. It saves the
 * time only when it is earlier than the end by at least minInterval minutes.
 */
package com.calrelix.weather.ui;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.widget.TimePicker;
import android.widget.Toast;

import com.calrelix.weather.R;

class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final TimeClickListener clickHandler;
    private final int[] otherTime;
    private final int minInterval;

    StartTimeSetListener(TimeClickListener clickHandler, int[] otherTime, int minInterval) {
        this.clickHandler = clickHandler;
        this.otherTime = otherTime;
        this.minInterval = minInterval;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int min) {
        // Both times become minutes since midnight. With end 18:00 (1080) and minInterval 60:
        // picking 18:30 (1110) is not earlier, 17:30 (1050) leaves only 30 minutes, and 09:05
        // (545) passes. Rejected picks show a toast and store nothing.
        int v = 60 * hourOfDay + min;
        int o = otherTime[0] * 60 + otherTime[1];
        if (v >= o) {
            Toast.makeText(clickHandler.activity,
                    R.string.toast_start_time_invalid, Toast.LENGTH_LONG).show();
        } else if ((o - v) < minInterval) {
            Toast.makeText(clickHandler.activity,
                    R.string.toast_start_time_invalid_interval, Toast.LENGTH_LONG).show();
        } else {
            SharedPreferences.Editor editor = clickHandler.activity.sharedPreferences.edit();
            // The time is stored zero-padded, so 9 and 5 become "09:05". commit writes
            // synchronously.
            String time = String.format("%02d:%02d", hourOfDay, min);
            editor.putString(clickHandler.activity.getString(R.string.prefs_key_update_fixed_rate_start), time);
            editor.commit();
        }
    }


}
