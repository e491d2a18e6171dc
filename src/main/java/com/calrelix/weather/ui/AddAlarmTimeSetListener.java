/*
 * Creates a new alarm at the picked time. If an alarm with that hour and minute already exists, a
 * short toast reports the duplicate and nothing is stored.
 */
package com.calrelix.weather.ui;

import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.widget.TimePicker;
import android.widget.Toast;

import com.calrelix.weather.R;
import com.calrelix.weather.service.AlarmScheduler;

class AddAlarmTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final FixedTimeUpdateActivity activity;

    AddAlarmTimeSetListener(FixedTimeUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        if (AlarmScheduler.queryAlarmByTime(activity.getContentResolver(),
                hour, minute) != null) {
            Toast.makeText(activity, R.string.fixed_time_already_add,
                    Toast.LENGTH_SHORT).show();
        } else {
            ContentValues values = new ContentValues();
            // New alarms start enabled; 1 is the value the list adapter treats as checked when it
            // reads the enabled column.
            values.put("enabled", 1);
            values.put("hour", hour);
            values.put("minute", minute);
            AlarmScheduler.addAlarm(activity, values);
        }
    }
}
