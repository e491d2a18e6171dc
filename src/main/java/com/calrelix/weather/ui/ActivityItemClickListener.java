/*
 * Forwards a tap on a list row to the activity's alarm editor, passing the row position and the
 * adapter's row id.
 */
package com.calrelix.weather.ui;

import android.view.View;
import android.widget.AdapterView;

class ActivityItemClickListener implements AdapterView.OnItemClickListener {

    final FixedTimeUpdateActivity activity;

    ActivityItemClickListener(FixedTimeUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.editAlarm(position, id);
    }
}
