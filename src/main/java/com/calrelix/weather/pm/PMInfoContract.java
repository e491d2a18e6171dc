/*
 * Names the PM info content URI served by PMProvider's pm_info path and the four columns, in
 * cursor order, that queries request.
 */
package com.calrelix.weather.pm;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PMInfoContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.calrelix.weather.pm.provider/pm_info");

    public static final String[] PROJECTION = {
            _ID, // 0
            "update_id", // 1
            "position_id", // 2
            "content", // 3
    };
}
