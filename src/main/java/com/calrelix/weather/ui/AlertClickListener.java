/*
 * Opens AlertActivity for the city whose update id this listener was built with, passing that id
 * as the "updateId" extra and starting the activity from the adapter's context.
 */
package com.calrelix.weather.ui;

import android.content.Intent;
import android.view.View;

class AlertClickListener implements View.OnClickListener {
    final WeatherPagerAdapter adapter;
    private final long updateId;

    AlertClickListener(WeatherPagerAdapter adapter, long updateId) {
        this.adapter = adapter;
        this.updateId = updateId;
    }

    @Override
    public void onClick(View v) {
        // Switch to alert activity.
        Intent intent = new Intent(
                adapter.context, AlertActivity.class);
        intent.putExtra("updateId", updateId);

        adapter.context.startActivity(intent);
    }
}
