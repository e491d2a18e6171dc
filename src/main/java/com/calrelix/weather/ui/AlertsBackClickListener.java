/*
 * Finishes the activity hosting the alerts fragment when the back view is clicked.
 */
package com.calrelix.weather.ui;

import android.view.View;

class AlertsBackClickListener implements android.view.View.OnClickListener {
    final AlertsFragment fragment;

    AlertsBackClickListener(AlertsFragment alertsFragment) {
        fragment = alertsFragment;
    }

    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
