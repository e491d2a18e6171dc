/*
 * Supplies share content for the trend screen. The text comes from the weather manager for the
 * fragment's current page, and no image is offered.
 */
package com.calrelix.weather.ui;

import android.graphics.Bitmap;

import com.calrelix.weather.util.ShareContent;

class ShareDataProvider implements ShareContent {

    final TrendFragment trendFragment;

    ShareDataProvider(TrendFragment fragment) {
        trendFragment = fragment;
    }

    @Override
    public String getShareText() {
        return trendFragment.weatherManager.shareText(trendFragment.getActivity(),
                trendFragment.currentPage);
    }

    @Override
    public Bitmap getShareBitmap() {
        return null;
    }
}
