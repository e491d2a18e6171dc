package com.calrelix.weather.providers;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Columns and Uris allowing to query the contentUri table of Weather Widgets.
 */
public final class WidgetsContract implements BaseColumns {
    /**
     * Content Provider uri to access widget table.
     */
    public static final Uri contentUri = Uri.parse("content://com.calrelix.weather.provider/widgets");

    /**
     * Widget table column projection. To be used with queries to the Content Provider.
     */
    public static final String[] columns = new String[]{
            BaseColumns._ID,
            "update_id",
            "widget_id",
            "type"
    };
}
