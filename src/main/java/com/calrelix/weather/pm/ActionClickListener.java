/*
 * Forwards every click on the view it is attached to to the fragment's share method.
 */
package com.calrelix.weather.pm;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
  final PMFragment fragment;

  ActionClickListener(PMFragment pmFragment) {
    fragment = pmFragment;
  }

  @Override
  public void onClick(View v) {
    fragment.share();
  }
}
