/*
 * Calls the fragment's showPositionDialog on each click of the view it is attached to.
 */
package com.calrelix.weather.pm;

import android.view.View;

class DetailClickListener implements View.OnClickListener {
  final PMFragment fragment;

  DetailClickListener(PMFragment pmFragment) {
    fragment = pmFragment;
  }

  @Override
  public void onClick(View v) {
    fragment.showPositionDialog();
  }
}
