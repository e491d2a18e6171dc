/*
 * A dialog button listener whose click handler does nothing, leaving the dialog to its default
 * behavior.
 */
package com.calrelix.weather.pm;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
  final PMFragment fragment;

  NoOpDialogListener(PMFragment pmFragment) {
    fragment = pmFragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
