/*
 * Runs timer messages on the view's handler thread: what 1 lowers alpha by one fade step and
 * redraws, and what 2 ends the animation and redraws; any other what value is ignored.
 */
package com.calrelix.weather;

import android.os.Handler;
import android.os.Message;

class WeatherViewHandler extends Handler {

    final WeatherView view;

    WeatherViewHandler(WeatherView weatherview) {
        this.view = weatherview;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                view.alpha = view.alpha - 20;
                view.invalidate();
                break;
            case 2:
                view.stopAnimation();
                view.invalidate();
                break;
        }
    }
}
