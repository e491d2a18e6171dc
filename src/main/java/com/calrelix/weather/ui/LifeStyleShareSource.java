/*
 * Supplies the content shared from the life style screen. The text is the WeatherManager share
 * text for the page last selected, and no image is attached.
 */
package com.calrelix.weather.ui;

import android.graphics.Bitmap;

import com.calrelix.weather.util.ShareContent;

class LifeStyleShareSource implements ShareContent {
    final LifeStyleFragment fragment;

    LifeStyleShareSource(LifeStyleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getShareText() {
        return fragment.weatherData.shareText(fragment.getActivity(), fragment.currentPage);
    }

    @Override
    public Bitmap getShareBitmap() {
        return null;
    }
}
