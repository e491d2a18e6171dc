/*
 * Holds the content Uris, in two spellings, and the column projection for alert rows; the columns
 * match alert_table as created in WeatherDatabaseHelper.
 */
package com.calrelix.weather.providers;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract to store alerts.
 */
public final class AlertsContract implements BaseColumns {
    public static final Uri contentUri = Uri.parse("content://com.calrelix.weather.provider/alerts/");
    /**
     * Same path as contentUri, without the trailing slash.
     */
    public static final Uri contentUriNoSlash = Uri.parse("content://com.calrelix.weather.provider/alerts");

    public static final String[] columns = new String[]{
            BaseColumns._ID,
            "update_id",
            "fileid",
            "type",
            "level",
            "status",
            "description",
            "pubdate"
    };
}
