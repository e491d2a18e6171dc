package com.calrelix.weather.providers;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Fields and Uris allowing to query the contentUri Forecasts Table.
 */
public final class ForecastsContract implements BaseColumns {
    /**
     * Content Provider uri to access forecasts table.
     */
    public static final Uri contentUri = Uri.parse("content://com.calrelix.weather.provider/forecasts/");

    /**
     * Forecasts table column projection. To be used with queries to the Content Provider.
     */
    public static final String[] columns = new String[]{
            BaseColumns._ID,
            "update_id",
            "day_code",
            "night_code",
            "high",
            "low",
            "wind_speed",
            "date"
    };

    /**
     * SQL statement to create the Index into Forecast table.
     */
    public static String createIndexSql = "CREATE INDEX "
                    + "\"forecasts_index\""
                    + " ON \"forecasts\" (\"update_id\" ASC)";
}
