/*
 * Closes the about screen when its back view is clicked, by calling finish on the held activity.
 */
package com.calrelix.weather.pm;

import android.view.View;

class AboutBackListener implements View.OnClickListener {
  final PMAbout aboutActivity;

  AboutBackListener(PMAbout pmAbout) {
    aboutActivity = pmAbout;
  }

  @Override
  public void onClick(View v) {
    aboutActivity.finish();
  }
}
