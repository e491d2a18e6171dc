/*
 * Handles the time picked when changing an existing alarm by writing the new hour and minute to
 * the alarm whose id was stored at construction.
 */
package com.calrelix.weather.ui;

import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.widget.TimePicker;

import com.calrelix.weather.service.AlarmScheduler;

class AddAlarmTimeListener implements TimePickerDialog.OnTimeSetListener {
    final FixedTimeUpdateActivity activity;
    private final long alarmId;

    AddAlarmTimeListener(FixedTimeUpdateActivity activity, long alarmId) {
        this.activity = activity;
        this.alarmId = alarmId;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        // If any alarm already has this hour and minute, the change is dropped and no message is
        // shown, so this path cannot make two alarms share a time.
        if (AlarmScheduler.queryAlarmByTime(activity.getContentResolver(), hour, minute) == null) {
            ContentValues values = new ContentValues();
            values.put("hour", hour);
            values.put("minute", minute);
            AlarmScheduler.updateAlarm(activity, alarmId, values);
        }
    }
}
