package com.calrelix.weather.providers;

import android.net.Uri;

/**
 * Uri and columns of the localized weather texts (weather_locales) served by AvaliableCityProvider.
 */
public final class WeatherLocaleColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.calrelix.weather/weather_locales");

    public static final String[] COLUMNS = new String[]{
            "_id",
            "code",
            "locale_id",
            "name"
    };
}
