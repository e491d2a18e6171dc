/*
 * Performs the fragment's HANDLER_MSG_* requests on the handler's thread, so broadcasts, the load
 * task and page listeners can trigger UI work through one queue. Unknown codes fall through to the
 * base Handler.
 */
package com.calrelix.weather.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calrelix.weather.util.ThemeViewHelper;

class WeatherMessageHandler extends Handler {
    final WeatherFragment fragment;

    WeatherMessageHandler(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WeatherFragment.HANDLER_MSG_REFRESH_WEATHER:
                // The weather code is kept as pendingIndex. Unless it is -1, later selectPage
                // calls then wait 800 ms.
                fragment.pendingIndex = msg.arg1;

                ThemeViewHelper.switchScene(fragment.currentWeatherView,
                        fragment.pendingIndex);

                // Every scene switch sends the broadcast that hides the welcome loading screen,
                // not only the first one.
                fragment.sendWelcomeLoading(false);
                break;
            case WeatherFragment.HANDLER_MSG_SHOW_WEATHER:
                fragment.weatherUiLayout.setVisibility(View.VISIBLE);
                break;
            case WeatherFragment.HANDLER_MSG_HIDE_LOADING:
                fragment.hideLoading();
                break;
            case WeatherFragment.HANDLER_MSG_SHOW_LOADING:
                fragment.showLoading();
                break;
            case WeatherFragment.HANDLER_MSG_RELOAD_DATA:
                // re-loads the cities
                boolean reload = false;
                // A message with a null obj, or with false, runs LoadCityTask without reloading
                // the cities.
                if (msg.obj != null)
                    reload = (boolean) msg.obj;
                fragment.loadWeatherData(reload);
                break;
        }

        super.handleMessage(msg);
    }
}
