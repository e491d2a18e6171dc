package com.calrelix.weather.providers;

import android.net.Uri;
import android.provider.BaseColumns;

import com.calrelix.weather.util.WeatherUtils;

/**
 * Columns of the update logs table and a single update log entry.
 */
public final class UpdateLog implements BaseColumns {
    /**
     * Content Provider uri to access update logs table.
     */
    public static final Uri contentUri = Uri.parse("content://com.calrelix.weather.provider/update_logs");

    /**
     * Columns to be used with queries to the UpdateLogs table.
     */
    public static final String[] columns = new String[]{
            BaseColumns._ID,
            "time",
            "state",
            "source"
    };

    /**
     * These fields hold one log entry; rowId corresponds to the _id column.
     */
    public long rowId;
    public int source;
    public boolean state;
    public long time;

    @Override
    public String toString() {
        // time is shown through WeatherUtils.formatDateTime rather than as raw milliseconds.
        return "UpdateLog [_id=" + rowId + ", source=" + source + ", state=" + state + ", time=" + WeatherUtils.formatDateTime(time) + "]";
    }
}
