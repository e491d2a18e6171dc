/*
 * Opens the activity's managed dialog number 1 when the add-time button is clicked.
 */
package com.calrelix.weather.ui;

import android.view.View;

class AddButtonClickListener implements View.OnClickListener {
    final FixedTimeUpdateActivity activity;

    AddButtonClickListener(FixedTimeUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view are ignored.
        if (view == activity.addTimeButton) {
            activity.showDialog(1);
        }
    }
}
