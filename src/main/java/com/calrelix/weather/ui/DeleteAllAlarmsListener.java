/*
 * Dialog button handler that deletes every stored alarm. It queries all rows of the update-times
 * provider and removes each id through AlarmScheduler.
 */
package com.calrelix.weather.ui;

import android.content.DialogInterface;
import android.database.Cursor;

import com.calrelix.weather.providers.UpdateTimesContract;
import com.calrelix.weather.service.AlarmScheduler;

class DeleteAllAlarmsListener implements DialogInterface.OnClickListener {

    final FixedTimeUpdateActivity activity;

    DeleteAllAlarmsListener(FixedTimeUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Cursor cursor = activity.getContentResolver().query(UpdateTimesContract.contentUri, null, null, null, null);
        // A null cursor, or one with no rows, deletes nothing.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                AlarmScheduler.deleteAlarm(activity, id);
            } while (cursor.moveToNext());
        }
        // Closed after the loop, so the cursor is released even when it had no rows.
        if (cursor != null) {
            cursor.close();
        }

    }
}
