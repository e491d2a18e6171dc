package com.calrelix.weather.providers;

import android.net.Uri;

/**
 * Uri and columns of the localized PM position names (pm_locales) served by AvaliableCityProvider.
 */
public final class PmLocaleColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.calrelix.weather/pm_locales");

    public static final String[] COLUMNS = new String[]{
            "_id",
            "position_id",
            "locale_id",
            "name"
    };
}
