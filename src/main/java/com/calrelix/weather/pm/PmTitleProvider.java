/*
 * Supplies share content for the PM screen: the text is built by the fragment from its current
 * PMInfo at share time, and no image is given.
 */
package com.calrelix.weather.pm;

import android.graphics.Bitmap;

import com.calrelix.weather.util.ShareContent;

class PmTitleProvider implements ShareContent {
  final PMFragment fragment;

  PmTitleProvider(PMFragment pmFragment) {
    fragment = pmFragment;
  }

  @Override
  public String getShareText() {
    return fragment.buildShareText(fragment.pmInfo);
  }

  @Override
  public Bitmap getShareBitmap() {
    return null;
  }
}
