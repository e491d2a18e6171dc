package com.calrelix.weather;

import java.util.TimerTask;

/**
 * Runs on the Timer thread at each tick and, from the shared view state, fades one more step,
 * finishes the fade or abandons it.
 */
class WeatherViewTimerTask extends TimerTask {

    final WeatherView view;

    WeatherViewTimerTask(WeatherView weatherview) {
        this.view = weatherview;
    }

    @Override
    public void run() {
        // Scrolling abandons the fade: bgId goes back to the last shown id and alpha to 255 before
        // the stop message.
        if (view.scrolled) {
            view.bgId = view.lastBgId;
            view.alpha = 255;
            view.handler.sendEmptyMessage(2);
        } else if (view.alpha >= 0) {
            view.handler.sendEmptyMessage(1);
        } else {

            synchronized (view.nextBitmap) {
                if (view.nextBitmap != null) {
                    // Promotes the incoming image, so once the animation stops onDraw shows it
                    // alone.
                    view.currentBitmap = view.nextBitmap;

                }

            }
            view.handler.sendEmptyMessage(2);
        }
    }
}
