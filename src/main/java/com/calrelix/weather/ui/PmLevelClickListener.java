/*
 * Opens PMActivity with PM2.5, PM10, update time and update id extras under request code 4, the
 * same as PmClickListener; the adapter attaches it to the PM row shown when a reading is -1.
 */
package com.calrelix.weather.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calrelix.weather.pm.PMActivity;

class PmLevelClickListener implements View.OnClickListener {
    final WeatherPagerAdapter adapter;
    private final int pm25;
    private final int pm10;
    private final long timeMillis;
    private final long updateId;

    PmLevelClickListener(WeatherPagerAdapter adapter, int pm25, int pm10, long timeMillis, long updateId) {
        this.adapter = adapter;
        this.pm25 = pm25;
        this.pm10 = pm10;
        this.timeMillis = timeMillis;
        this.updateId = updateId;
    }

    @Override
    public void onClick(View v) {
        // Needs the adapter's context to be an Activity, or the cast below throws
        // ClassCastException.
        Intent intent = new Intent(adapter.context, PMActivity.class);
        intent.putExtra("pm2d5", pm25);
        intent.putExtra("pm10", pm10);
        intent.putExtra("time", timeMillis);
        intent.putExtra("updateId", updateId);

        ((Activity) adapter.context).startActivityForResult(intent,
                4);
    }
}
