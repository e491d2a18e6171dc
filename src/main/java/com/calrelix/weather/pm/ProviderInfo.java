/*
 * Holds a content authority, table name and content URI as plain public fields.
 */
package com.calrelix.weather.pm;

import android.net.Uri;

final class ProviderInfo {
    public String authority;
    public String tableName;
    public Uri contentUri;
}
