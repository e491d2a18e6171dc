/*
 * Saves a row checkbox's checked state as the enabled flag of the alarm whose id was captured when
 * the row was bound.
 */
package com.calrelix.weather.ui;

import android.view.View;
import android.widget.CheckBox;

import com.calrelix.weather.service.AlarmScheduler;

class AlarmCheckListener implements View.OnClickListener {
    private final long id;
    final AlarmCursorAdapter adapter;

    AlarmCheckListener(AlarmCursorAdapter adapter, long id) {
        this.adapter = adapter;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        CheckBox checkBox = (CheckBox) view;
        // Read inside the click handler, after the checkbox has already toggled, so this is the
        // new state.
        boolean enabled = checkBox.isChecked();
        AlarmScheduler.setAlarmEnabled(
                adapter.context,
                id,
                enabled);
    }
}
