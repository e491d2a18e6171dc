package com.calrelix.weather.providers;

import android.net.Uri;

/**
 * Uri and columns of the PM measuring positions (pm_positions) served by AvaliableCityProvider.
 */
public final class PmPositionColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.calrelix.weather/pm_positions");

    public static final String[] COLUMNS = new String[]{
            "_id",
            "city_id",
            "area_name",
            "position_name"
    };
}
