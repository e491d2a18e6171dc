/*
 * Keeps one lazily created, process-wide map from text keys to display strings, filled from the
 * weather data store. Lookups return an empty string for an empty or null key, and the "unknown"
 * resource string for a key that is missing. The map is read once when the instance is built, and
 * reload replaces it wholesale, so callers see new data only after reload runs.
 */
package com.calrelix.weather.util;

import android.content.Context;
import android.text.TextUtils;

import com.calrelix.weather.R;
import com.calrelix.weather.WeatherApplication;
import com.calrelix.weather.providers.WeatherDataStore;

import java.util.HashMap;
import java.util.Map;

public class WeatherTextCache {

    private WeatherDataStore dataStore;

    public Map<String, String> texts;
    private Context context;
    private static WeatherTextCache instance;

    private WeatherTextCache(Context context) {
        this.context = context;
        texts = new HashMap<String, String>();
        dataStore = WeatherDataStore.getInstance(context);
        this.reload();
    }

    public static WeatherTextCache getInstance(Context context) {
        if (instance == null) {
            // Storing the application context rather than the caller's context keeps this
            // long-lived instance from holding on to an activity.
            instance = new WeatherTextCache(context.getApplicationContext());
        }
        return instance;
    }

    public static String getText(String filed) {
        return getInstance(WeatherApplication.getInstance()).lookup(filed);
    }

    private void clearTexts() {
        if (texts != null ) {
            texts.clear();
        }
    }

    public String lookup(String filed) {
        if (TextUtils.isEmpty(filed)) {
            return "";
        } else if (texts == null) {
            return context.getString(R.string.unknown);
        } else if (!texts.containsKey(filed)) {
            return context.getString(R.string.unknown);
        }

        return texts.get(filed);
    }

    public void reload() {
        clearTexts();
        texts = dataStore.getLocaleMap();
    }
}
