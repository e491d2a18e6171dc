package com.calrelix.weather.ui;

import android.view.View;

/**
 * Back button that finishes the host activity.
 */
class BackClickListener4 implements android.view.View.OnClickListener {
    final AlertsFragment fragment;

    BackClickListener4(AlertsFragment alertsfragment) {
        fragment = alertsfragment;
    }

    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
