package com.calrelix.weather.providers;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Columns and Uris allow to query the contentUri Current Conditions Table.
 */
public final class CurrentConditionsContract implements BaseColumns {
    /**
     * Content Provider uri for accessing data from the Current Conditions Table.
     */
    public static final Uri contentUri =
            Uri.parse("content://com.calrelix.weather.provider/current_conditions/");

    /**
     * Table column projection. To be used with queries to the Content Provider.
     */
    public static final String[] columns = new String[]{
            BaseColumns._ID,
            "update_id",
            "code",
            "temp",
            "humidity",
            "wind_speed",
            "wind_direction",
            "date",
            "cloth_index",
            "uv_grade",
            "carwash_index",
            "travel_index",
            "comfort_index",
            "sport_index",
            "aircure_index",
            "pm_index",
            "api_index"
    };

    /**
     * This index on update_id is run by WeatherDatabaseHelper.createIndexes. It has no IF NOT
     * EXISTS, so running it on a database that already has the index throws.
     */
    public static String createIndexSql = "CREATE INDEX \"current_index\""
            + " ON \"current_conditions\" (\"update_id\" ASC)";
}
