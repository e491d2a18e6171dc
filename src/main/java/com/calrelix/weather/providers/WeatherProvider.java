/*
 * Exposes the weather SQLite tables through a content provider, resolving each request uri once to
 * a table and an optional id column. For id uris, every operation puts a condition on that column
 * ahead of the caller's selection and puts the uri's last path segment first in the argument list,
 * via prependArg. Inserts, updates and deletes notify observers of the request uri when they
 * change rows, and queries register that uri on the returned cursor. applyBatch wraps the
 * inherited batch dispatch, which calls back into insert, update and delete, in one transaction on
 * the helper's writable database.
 */
package com.calrelix.weather.providers;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Serves the tables of weather.db (WeatherDatabaseHelper) under the authority
 * "com.calrelix.weather.provider": the saved cities, their current conditions, forecasts and
 * alerts, the fixed update times, the widgets and the update logs.
 * <p>
 * "cities/#" and "update_times/#" address one row by _id. "current_conditions/#", "forecasts/#"
 * and "alerts/#" address the rows of one saved city, # being its update_cities._id, which those
 * tables hold as update_id.
 */
public class WeatherProvider extends ContentProvider {

    private static final String AUTHORITY = "com.calrelix.weather.provider";

    /**
     * Match codes returned by uriMatcher.match; they are only compared with each other, so only
     * their distinctness matters, and any unregistered uri yields UriMatcher.NO_MATCH.
     */
    private static final int CITIES = 1;
    private static final int CITIES_ID = 2;
    private static final int CURRENT_CONDITIONS_CITY = 4;
    private static final int FORECASTS_CITY = 6;
    private static final int ALERTS = 7;
    private static final int ALERTS_CITY = 8;
    private static final int UPDATE_TIMES = 9;
    private static final int UPDATE_TIMES_ID = 10;
    private static final int WIDGETS = 11;
    private static final int UPDATE_LOGS = 12;

    /**
     * Built once for the class; the "#" wildcard accepts only a numeric segment, so the last
     * segment of an id uri is always digits.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(AUTHORITY, "cities", CITIES);
        uriMatcher.addURI(AUTHORITY, "cities/#", CITIES_ID);
        uriMatcher.addURI(AUTHORITY, "current_conditions/#", CURRENT_CONDITIONS_CITY);
        uriMatcher.addURI(AUTHORITY, "forecasts/#", FORECASTS_CITY);
        uriMatcher.addURI(AUTHORITY, "alerts", ALERTS);
        uriMatcher.addURI(AUTHORITY, "alerts/#", ALERTS_CITY);
        uriMatcher.addURI(AUTHORITY, "update_times", UPDATE_TIMES);
        uriMatcher.addURI(AUTHORITY, "update_times/#", UPDATE_TIMES_ID);
        uriMatcher.addURI(AUTHORITY, "widgets", WIDGETS);
        uriMatcher.addURI(AUTHORITY, "update_logs", UPDATE_LOGS);
    }

    private WeatherDatabaseHelper databaseHelper;

    @Override
    public boolean onCreate() {
        // The database opens lazily on first use.
        databaseHelper = WeatherDatabaseHelper.getInstance(getContext());
        return true;
    }

    /**
     * A collection uri and its id form share one table; NO_MATCH falls to the default, and because
     * every operation calls this first, an unknown uri fails with IllegalArgumentException before
     * the database is opened.
     */
    private static String tableOf(int match, Uri uri) {
        switch (match) {
            case CITIES:
            case CITIES_ID:
                return "update_cities";
            case CURRENT_CONDITIONS_CITY:
                return "current_conditions";
            case FORECASTS_CITY:
                return "forecasts";
            case ALERTS:
            case ALERTS_CITY:
                return "alert_table";
            case UPDATE_TIMES:
            case UPDATE_TIMES_ID:
                return "update_times";
            case WIDGETS:
                return "weather_widget";
            case UPDATE_LOGS:
                return "update_logs";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * The column the id segment of the uri is matched against, or null for a uri without one.
     */
    private static String idColumnOf(int match) {
        switch (match) {
            case CITIES_ID:
            case UPDATE_TIMES_ID:
                return "_id";
            case CURRENT_CONDITIONS_CITY:
            case FORECASTS_CITY:
            case ALERTS_CITY:
                return "update_id";
            default:
                return null;
        }
    }

    /**
     * Always returns a new array and leaves the caller's untouched, e.g. (null, "7") gives ["7"]
     * and (["a", "b"], "7") gives ["7", "a", "b"], matching the id condition that comes first in
     * the where clause.
     */
    private static String[] prependArg(String[] orig, String value) {
        if (orig == null) {
            return new String[]{value};
        }
        String[] result = new String[orig.length + 1];
        result[0] = value;
        System.arraycopy(orig, 0, result, 1, orig.length);
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        int match = uriMatcher.match(uri);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(tableOf(match, uri));
        String idColumn = idColumnOf(match);
        if (idColumn != null) {
            // The builder puts this clause ahead of the caller's selection, so its argument goes
            // first.
            qb.appendWhere(idColumn + " = ?");
            selectionArgs = prependArg(selectionArgs, uri.getLastPathSegment());
        }
        Cursor cursor = qb.query(databaseHelper.getReadableDatabase(), projection, selection,
                selectionArgs, null, null, sortOrder);
        // Registering the request uri lets the notifyChange calls in the write methods reach
        // observers of this cursor.
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        int match = uriMatcher.match(uri);
        String table = tableOf(match, uri);
        // Copied so the put below never alters the caller's values; null input becomes an empty
        // row.
        ContentValues values = initialValues != null ? new ContentValues(initialValues)
                : new ContentValues();
        // For a per-city uri the id segment overwrites any update_id in the values, e.g. inserting
        // into forecasts/7 always stores update_id 7; cities/# sets no column.
        if ("update_id".equals(idColumnOf(match))) {
            // Rows inserted under a city belong to that city.
            values.put("update_id", Long.parseLong(uri.getLastPathSegment()));
        }
        long rowId = databaseHelper.getWritableDatabase().insert(table, null, values);
        // SQLiteDatabase.insert returns -1 on failure, which yields a null result and no change
        // notification.
        if (rowId <= 0) {
            return null;
        }
        // e.g. ".../cities/42": callers read the new id from path segment 1.
        Uri result = ContentUris.withAppendedId(uri, rowId);
        // Notifies the request uri, not the new row's uri.
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        String table = tableOf(match, uri);
        String idColumn = idColumnOf(match);
        if (idColumn != null) {
            // E.g. update on alerts/7 with "code = ?" and ["x"] becomes "update_id = ? AND (code =
            // ?)" with ["7", "x"]; the parentheses keep an OR inside the caller's selection from
            // widening the id restriction.
            selection = idColumn + " = ?" + (selection != null ? " AND (" + selection + ")" : "");
            selectionArgs = prependArg(selectionArgs, uri.getLastPathSegment());
        }
        int count = databaseHelper.getWritableDatabase().update(table, values, selection,
                selectionArgs);
        // No notification when nothing matched, so observers do not requery for no change.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        String table = tableOf(match, uri);
        String idColumn = idColumnOf(match);
        if (idColumn != null) {
            // Built the same way as in update; on a collection uri the caller's selection passes
            // through unchanged, and a null selection deletes every row of the table.
            selection = idColumn + " = ?" + (selection != null ? " AND (" + selection + ")" : "");
            selectionArgs = prependArg(selectionArgs, uri.getLastPathSegment());
        }
        int count = databaseHelper.getWritableDatabase().delete(table, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * Runs the whole batch in one transaction: one failing operation rolls back all of them.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // The inherited implementation applies each operation through this provider's insert,
            // update and delete, which open the writable database from the same helper and so run
            // inside this transaction; an exception skips setTransactionSuccessful, and
            // endTransaction then rolls everything back.
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public String getType(Uri uri) {
        int match = uriMatcher.match(uri);
        String table = tableOf(match, uri);
        // Only the _id uris address a single row; per-city uris return a dir type because a city
        // can have many rows, e.g. cities/3 gives
        // "vnd.android.cursor.item/vnd.calrelix.weather.update_cities" and alerts/3 gives
        // "vnd.android.cursor.dir/vnd.calrelix.weather.alert_table".
        if (match == CITIES_ID || match == UPDATE_TIMES_ID) {
            return "vnd.android.cursor.item/vnd.calrelix.weather." + table;
        }
        return "vnd.android.cursor.dir/vnd.calrelix.weather." + table;
    }
}
