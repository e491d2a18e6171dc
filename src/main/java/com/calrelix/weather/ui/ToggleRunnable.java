/*
 * Calls startLocating on the target's activity with the stored flag inverted, so enable true
 * passes false.
 */
package com.calrelix.weather.ui;

class ToggleRunnable implements Runnable {
    private final boolean enable;
    final CityLocationListener target;

    ToggleRunnable(CityLocationListener target, boolean enable) {
        this.target = target;
        this.enable = enable;
    }

    @Override
    public void run() {
        target.activity.startLocating(!enable);
    }
}
