/*
 * Drives the fragment's loading indicator from messages: what 1 shows the image and starts its
 * animation, and what 2 stops the animation if it is running and hides the image. Other codes are
 * ignored.
 */
package com.calrelix.weather.pm;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LoadingHandler extends Handler {
  final PMFragment fragment;

  LoadingHandler(PMFragment pmFragment) {
    fragment = pmFragment;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        fragment.loadingImage.setVisibility(View.VISIBLE);
        fragment.loadingAnimation.start();
        break;
      case 2:
        if (fragment.loadingAnimation.isRunning()) {
          fragment.loadingAnimation.stop();
        }
        fragment.loadingImage.setVisibility(View.INVISIBLE);
        break;
      default:
        break;
    }
    super.handleMessage(msg);
  }
}
