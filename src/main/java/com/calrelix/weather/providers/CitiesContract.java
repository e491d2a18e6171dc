package com.calrelix.weather.providers;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Meta-data containing the column names to be used with queries to the cities table of the Content Provider.
 */
public final class CitiesContract implements BaseColumns {
    /**
     * Content Provider uri for accessing cities table.
     */
    public static final Uri contentUri = Uri.parse("content://com.calrelix.weather.provider/cities");

    /**
     * Cities table column projection. To be used with queries to the Content Provider.
     */
    public static final String[] columns = new String[]{
            BaseColumns._ID,
            "city_id",
            "city_name",
            "cma_code",
            "flag",
            "lat",
            "lon",
            "timezone",
            "orderby"
    };

}
