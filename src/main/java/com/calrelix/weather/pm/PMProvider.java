/*
 * Exposes the pm_info table of the shared weather database through a content provider with two URI
 * forms: the whole table, and one row by id. Every operation first runs applyQuery, which fills
 * the shared static queryParams with the table name, content URI and combined where clause. The
 * database call that reads those fields runs in the same synchronized block, so concurrent calls
 * cannot overwrite each other's values. Changes notify observers of the URI only when a row was
 * affected.
 */
package com.calrelix.weather.pm;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.calrelix.weather.providers.WeatherDatabaseHelper;

public class PMProvider extends ContentProvider {

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Code 1 matches the table path and code 2 the path plus a numeric id; anything else maps
        // to NO_MATCH and is rejected by applyQuery and getType.
        URI_MATCHER.addURI("com.calrelix.weather.pm.provider", "pm_info", 1);
        URI_MATCHER.addURI("com.calrelix.weather.pm.provider", "pm_info/#", 2);
    }

    /**
     * One instance shared by all provider calls; it is only read or written while its own lock is
     * held.
     */
    final static ProviderInfo queryParams = new ProviderInfo();

    private WeatherDatabaseHelper dbHelper;
    private SQLiteDatabase database;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        database = dbHelper.getWritableDatabase();
        int match = URI_MATCHER.match(uri);
        int returnCount = 0;

        synchronized (queryParams) {
            applyQuery(uri, match, selection, queryParams);
            // The field named authority carries the table name and tableName carries the where
            // clause, both filled in by applyQuery.
            returnCount = database.delete(queryParams.authority, queryParams.tableName,
                    selectionArgs);
        }

        if (returnCount > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return returnCount;
    }

    /**
     * This method is used to translate the uri into
     * provide table name, uri, selection statement and so on;
     */
    private void applyQuery(Uri uri, int match, String selection, ProviderInfo params) {
        String where = null;
        // apply authority and content uri
        switch (match) {
            case 1:
                params.authority = "pm_info";
                params.contentUri = PMInfoContract.CONTENT_URI;
                break;

            // For a row URI such as pm_info/5 the restriction becomes rowid=5; ContentUris.parseId
            // reads the last path segment.
            case 2:
                params.authority = "pm_info";
                params.contentUri = PMInfoContract.CONTENT_URI;
                where = "rowid=" + ContentUris.parseId(uri);
                break;

            default:
                // An unmatched URI throws here, before any database access.
                throw new UnsupportedOperationException("Unknown or unsupported URL: "
                        + uri.toString());
        }

        // apply new selection statement
        if (!TextUtils.isEmpty(selection)) {
            // Example: URI pm_info/5 with selection position_id=? yields rowid=5 AND
            // (position_id=?); the parentheses keep an OR inside the caller's selection from
            // escaping the row restriction.
            if (!TextUtils.isEmpty(where)) {
                params.tableName = where + " AND (" + selection + ")";
            } else {
                params.tableName = selection;
            }
        } else {
            // An empty or null selection leaves tableName as the row restriction, if any, and
            // callers pass it on as the where clause.
            params.tableName = where;
        }
    }

    @Override
    public String getType(Uri uri) {
        int match = URI_MATCHER.match(uri);
        String type;
        switch (match) {
            case 1:
                type = "vnd.android.cursor.dir/vnd.calrelix.weather.pm_info";
                break;
            case 2:
                type = "vnd.android.cursor.item/vnd.calrelix.weather.pm_info";
                break;
            default:
                throw new IllegalArgumentException("Unknown URL");
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        database = dbHelper.getWritableDatabase();
        Uri returnUri = null;
        int match = URI_MATCHER.match(uri);
        synchronized (queryParams) {
            applyQuery(uri, match, null, queryParams);
            // SQLite returns -1 on failure; only a positive id produces a result URI, built from
            // the contract's CONTENT_URI, and otherwise the method throws below.
            long id = database.insert(queryParams.authority, null, values);
            if (id > 0) {
                returnUri = ContentUris.withAppendedId(queryParams.contentUri, id);
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }
        if (returnUri == null) {
            throw new IllegalArgumentException("Cannot insert into URL: " + uri);
        }
        return returnUri;
    }

    @Override
    public boolean onCreate() {
        dbHelper = WeatherDatabaseHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        database = dbHelper.getReadableDatabase();
        int match = URI_MATCHER.match(uri);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        Cursor cursor;
        synchronized (queryParams) {
            applyQuery(uri, match, selection, queryParams);
            // Queries the pm_info table with the caller's projection and sort order and the
            // combined where clause from applyQuery.
            builder.setTables(queryParams.authority);
            cursor = builder.query(database, projection, queryParams.tableName, selectionArgs, null, null,
                    sortOrder);
        }
        if (cursor != null) {
            // Ties the cursor to the URI so that notifyChange calls from delete, insert or update
            // reach its observers.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        database = dbHelper.getWritableDatabase();
        int match = URI_MATCHER.match(uri);
        int returnCount = 0;

        synchronized (queryParams) {
            applyQuery(uri, match, selection, queryParams);
            returnCount = database.update(queryParams.authority, values, queryParams.tableName,
                    selectionArgs);
        }

        if (returnCount > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return returnCount;
    }
}
