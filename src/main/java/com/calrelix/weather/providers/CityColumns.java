package com.calrelix.weather.providers;

import android.net.Uri;

/**
 * Uris and column projection of the available (catalogue) cities served by AvaliableCityProvider.
 */
public final class CityColumns {
    public static final Uri AVAILABLE_CITIES_URI = Uri.parse("content://com.calrelix.weather/available_cities");

    /**
     * Hot cities joined with their names in the device locale.
     */
    public static final Uri HOT_CITIES_URI = Uri.parse("content://com.calrelix.weather/ava_hot_cities");

    public static final String[] COLUMNS = new String[]{
            "_id",
            "parent_id",
            "city_name",
            "cma_code",
            "flag"
    };

    public static final String[] COLUMNS_WITH_PARENT_NAME = new String[]{
            "_id",
            "parent_id",
            "city_name",
            "cma_code",
            "flag",
            "parent_name"
    };
}
