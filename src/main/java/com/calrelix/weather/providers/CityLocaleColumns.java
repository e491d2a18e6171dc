package com.calrelix.weather.providers;

import android.net.Uri;

/**
 * Uri of the localized city names (city_locales) served by AvaliableCityProvider.
 */
public final class CityLocaleColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.calrelix.weather/city_locales");
}
