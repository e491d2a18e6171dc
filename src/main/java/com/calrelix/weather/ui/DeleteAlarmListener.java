/*
 * Dialog button handler that deletes the alarm with the id given at construction. The button index
 * is ignored, so any button it is set on deletes the alarm.
 */
package com.calrelix.weather.ui;

import android.content.DialogInterface;

import com.calrelix.weather.service.AlarmScheduler;

class DeleteAlarmListener implements DialogInterface.OnClickListener {
    private final long alarmId;
    final FixedTimeUpdateActivity activity;

    DeleteAlarmListener(FixedTimeUpdateActivity activity, long id) {
        this.activity = activity;
        this.alarmId = id;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AlarmScheduler.deleteAlarm(activity, alarmId);
    }
}
