/*
 * Starts a forced update fetch through the fragment on every click of the attached view.
 */
package com.calrelix.weather.pm;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
  final PMFragment fragment;

  RefreshClickListener(PMFragment pmFragment) {
    fragment = pmFragment;
  }

  @Override
  public void onClick(View v) {
    fragment.fetchWeatherUpdate(true);
  }
}
