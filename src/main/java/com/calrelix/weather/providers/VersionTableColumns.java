package com.calrelix.weather.providers;

import android.net.Uri;

/**
 * Uri and columns of the table versions (version_table) served by AvaliableCityProvider.
 */
public final class VersionTableColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.calrelix.weather/version_table");

    public static final String[] COLUMNS = new String[]{
            "_id",
            "name",
            "version"
    };
}
