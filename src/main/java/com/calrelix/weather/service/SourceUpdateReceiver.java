/*
 * Copies the CMA forecast, current and hourly URL extras from a broadcast into default
 * SharedPreferences, keyed by the extra names. Extras that are missing or empty are skipped, so
 * the URLs already stored are kept.
 */
package com.calrelix.weather.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class SourceUpdateReceiver extends BroadcastReceiver {

    /**
     * Writes key only when its extra is non-empty. An absent key makes getString return null, so
     * it is skipped as well.
     */
    private void putNonEmpty(Bundle extras, String key, SharedPreferences.Editor editor) {
        String val = extras.getString(key);
        if (!TextUtils.isEmpty(val)) {
            editor.putString(key, val);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // A broadcast without extras writes nothing.
        if (extras != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            putNonEmpty(extras, "intent.extra.cma_forecast_url", editor);
            putNonEmpty(extras, "intent.extra.cma_current_url", editor);
            putNonEmpty(extras, "intent.extra.cma_hourly_url", editor);

            // save settings
            editor.commit();
        }
    }
}
