package com.calrelix.weather.providers;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Columns and Uri allowing to query the update times table.
 */
public final class UpdateTimesContract implements BaseColumns {
    /**
     * Content Provider uri to access update times table.
     */
    public static final Uri contentUri = Uri.parse("content://com.calrelix.weather.provider/update_times");

    /**
     * Update times table column projection to be used with queries to the Content Provider.
     */
    public static final String[] columns = new String[]{
            BaseColumns._ID,
            "enabled",
            "hour",
            "minute"
    };
}
