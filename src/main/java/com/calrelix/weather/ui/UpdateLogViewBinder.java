/*
 * Formats update-log cursor columns for SimpleCursorAdapter: column 1 as a date-time, column 2 as
 * a success or failure label, column 3 as a source name.
 */
package com.calrelix.weather.ui;

import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.calrelix.weather.R;
import com.calrelix.weather.util.WeatherUtils;

class UpdateLogViewBinder implements SimpleCursorAdapter.ViewBinder {
    final UpdateLogActivity activity;

    UpdateLogViewBinder(UpdateLogActivity updateLogActivity) {
        this.activity = updateLogActivity;
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int i) {
        switch (i) {
            case 1:
                ((TextView) view)
                        .setText(WeatherUtils.formatDateTime(cursor
                                .getLong(i)));
                break;
            case 2:
                TextView tv = (TextView) view;
                int val = cursor.getInt(i);
                boolean success = val == 1;
                if (success) {
                    tv.setText(R.string.msg_success);
                } else {
                    tv.setText(R.string.msg_fail);
                }
                break;
            case 3:
                TextView tv2 = (TextView) view;
                val = cursor.getInt(i);
                // Source ids start at 1, so a value of 2 picks index 1, the second entry of
                // source_names; a value of 0 or one past the array length throws.
                int pos = val - 1;
                tv2.setText(activity.getResources().getStringArray(R.array.source_names)[pos]);
                break;
        }

        // Returning true for every column tells the adapter the view is handled, so columns other
        // than 1 to 3 are left untouched.
        return true;
    }
}
