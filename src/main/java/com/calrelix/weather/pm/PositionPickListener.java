/*
 * Handles a pick in the position list: the chosen index selects a PMPosition, whose id is saved
 * for the current city. The city's stored info is then reread, a forced fetch starts and the
 * dialog closes.
 */
package com.calrelix.weather.pm;

import android.content.DialogInterface;

import com.calrelix.weather.pm.bean.PMPosition;

class PositionPickListener implements DialogInterface.OnClickListener {
  final PMFragment fragment;

  PositionPickListener(PMFragment pmFragment) {
    fragment = pmFragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    PMPosition pmPosition = fragment.positions.get(which);
    fragment.dataStore.savePositionId(fragment.avaCity.getId(), pmPosition.getId());

    fragment.pmInfo = fragment.dataStore.getPmInfo(fragment.avaCity.getId());
    fragment.fetchWeatherUpdate(true);

    dialog.dismiss();
  }
}
