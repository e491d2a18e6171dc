/*
 * Exposes a city and weather-locale SQLite database through content URIs. The static block
 * registers each path with uriMatcher and builds the projection maps. query, insert, update,
 * delete and getType switch on the matched code to pick a table, and item URIs narrow the request
 * to the numeric id in the second path segment. Reads of city, hot-city, weather-locale and
 * PM-locale data are filtered to the locale row matching the device's default Locale, found by
 * getLocaleId. applyBatch wraps the per-operation calls in one database transaction, and every
 * successful write notifies observers of the request URI.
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
import android.database.sqlite.SQLiteTransactionListener;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class AvaliableCityProvider extends ContentProvider implements
        SQLiteTransactionListener {

    private static final String LOG_TAG = AvaliableCityProvider.class
            .getSimpleName();

    /**
     * Filled once in the static block. A URI whose path is not registered there matches NO_MATCH,
     * which reaches the throwing default branch in delete, getType, insert and update.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    /**
     * Each projection map takes the column names a caller may request and maps them to SQL
     * expressions. SQLiteQueryBuilder rewrites the projection through the map, and a null
     * projection selects every mapped expression.
     */
    private static HashMap<String, String> cityProjection;
    private static HashMap<String, String> versionProjection;

    private static HashMap<String, String> hotCityProjection;

    private static HashMap<String, String> hotCityTableProjection;

    private static HashMap<String, String> cityLocaleProjection;
    
    private static HashMap<String, String> weatherLocaleProjection;
    /**
     * Assigned in onCreate; every query and write method calls it for a database, so none can run
     * before onCreate.
     */
    private CityDatabaseHelper databaseHelper;

    /**
     * Selects the _id of the locales row whose locale column equals
     * Locale.getDefault().toString(), such as "en_US". The default id 1 is returned when no row
     * matches, when the cursor is null, or when the query throws. For example, a default locale
     * with no row in locales yields 1.
     */
    private int getLocaleId() {
        final int CMA_CITY_DEFAULT_LOCALE_ID = 1;
        int localeId = CMA_CITY_DEFAULT_LOCALE_ID;

        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Locale defaultLocale = Locale.getDefault();
        String defaultIso = defaultLocale.toString();
        Cursor c = null;

        try {
            c = db.rawQuery("select l._id from locales l where l.locale = ? ",
                    new String[] {defaultIso});
            if (c != null) {
                if (c.moveToFirst()) {
                    localeId = c.getInt(0);
                }
            }

            // Returning inside try still runs the finally block, so the cursor is closed on the
            // success path as well.
            return localeId;
        } catch (Exception e) {
            // The exception is logged and swallowed, so callers fall through to the default id
            // rather than failing the whole query.
            Log.e(LOG_TAG, "exception when query local", e);
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }

        return localeId;
    }

    /**
     * Lists city_locales rows for the current locale only. Any caller selection is ANDed after the
     * locale condition by SQLiteQueryBuilder.
     */
    private Cursor queryCityLocales(SQLiteDatabase db,
            SQLiteQueryBuilder qb, String[] projection, String selection,
            String[] selectionArgs) {
        int localeId = getLocaleId();

        qb.setTables("city_locales");
        // The id is written into the SQL as a quoted literal; with localeId 3 the clause reads
        // city_locales.locale_id = '3'.
        qb.appendWhere("city_locales.locale_id = " + "'" + localeId + "'");

        qb.setProjectionMap(cityLocaleProjection);

        return qb.query(db, projection, selection, selectionArgs, null, null,
                null);
    }

    /**
     * The base applyBatch dispatches each operation to this provider's insert, update or delete.
     * Those calls take their database from the same helper, so they run inside this transaction.
     * If any operation throws, setTransactionSuccessful is skipped and endTransaction rolls the
     * whole batch back.
     */
    @Override
    public ContentProviderResult[] applyBatch(
            ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            final ContentProviderResult[] results = super
                    .applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void onCommit() {
    }

    @Override
    public void onRollback() {
    }

    /**
     * Maps the URI code to a table and returns the number of rows removed. With a null selection
     * on a directory URI, SQLiteDatabase.delete removes every row of that table.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String tableName;
        String where = null;
        int count;
        switch (uriMatcher.match(uri)) {
            case UriCode.CITIES_ID:
                tableName = "available_cities";
                where = "_id = " + uri.getPathSegments().get(1);
                if (selection != null) {
                    where = where + " AND " + selection;
                }
                count = db.delete(tableName, where, selectionArgs);
                break;

            case UriCode.CITIES:
                tableName = "available_cities";
                count = db.delete(tableName, selection, selectionArgs);
                break;
            case UriCode.CITY_LOCALES:
                tableName = "city_locales";
                count = db.delete(tableName, selection, selectionArgs);
                break;
            case UriCode.CITY_LOCALES_ID:
                // single city locale rows are not deleted here
                count = 0;
                break;
            // The item URI limits the delete to its id, ANDed with the caller's selection.
            case UriCode.WEATHER_LOCALES:
            case UriCode.WEATHER_LOCALES_ID:
                tableName = "weather_locales";
                count = db.delete(tableName, withItemId(uri, selection), selectionArgs);
                break;
            case UriCode.PM_POSITIONS:
            case UriCode.PM_POSITIONS_ID:
                tableName = "pm_positions";
                count = db.delete(tableName, withItemId(uri, selection), selectionArgs);
                break;
            case UriCode.PM_LOCATIONS:
            case UriCode.PM_LOCATION_ID:
                tableName = "pm_locales";
                count = db.delete(tableName, withItemId(uri, selection), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers are notified for every matched URI, even when no row was deleted or, as with
        // CITY_LOCALES_ID, no delete was attempted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Returns a dir MIME type for table URIs and an item type for "/#" URIs. Any code without a
     * case, including HOTCITY_LOCALE and NO_MATCH, throws.
     */
    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case UriCode.CITIES:
                return "vnd.android.cursor.dir/available_cities";
            case UriCode.CITIES_ID:
                return "vnd.android.cursor.item/available_cities";
            case UriCode.VERSION:
                return "vnd.android.cursor.dir/version";
            case UriCode.VERSION_ID:
                return "vnd.android.cursor.item/version";
            case UriCode.HOTCITY:
                return "vnd.android.cursor.dir/hotcities";
            case UriCode.HOTCITY_ID:
                return "vnd.android.cursor.item/hotcities";
            case UriCode.CITY_LOCALES:
                return "vnd.android.cursor.dir/city_locales";
            case UriCode.CITY_LOCALES_ID:
                return "vnd.android.cursor.item/city_locales";
            case UriCode.WEATHER_LOCALES:
                return "vnd.android.cursor.dir/weather_locales";
            case UriCode.WEATHER_LOCALES_ID:
                return "vnd.android.cursor.item/weather_locales";
            case UriCode.PM_POSITIONS:
                return "vnd.android.cursor.dir/vnd.calrelix.weather.pm_positions";
            case UriCode.PM_POSITIONS_ID:
                return "vnd.android.cursor.item/vnd.calrelix.weather.pm_positions";
            case UriCode.PM_LOCATIONS:
                return "vnd.android.cursor.dir/vnd.calrelix.weather.pm_locales";
            case UriCode.PM_LOCATION_ID:
                return "vnd.android.cursor.item/vnd.calrelix.weather.pm_locales";
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    /**
     * Writes to the table chosen by the directory URI. Item URIs have no case here and are
     * rejected by the default branch.
     */
    @Override
    public Uri insert(Uri uri, ContentValues cv) {
        Uri resultUri;
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        ContentValues values;
        long id = 0;
        // The caller's values are copied before insert, and a null argument becomes an empty
        // ContentValues so db.insert always receives an object.
        if (cv != null) {
            values = new ContentValues(cv);
        } else {
            values = new ContentValues();
        }
        switch (uriType) {
            case UriCode.CITIES:
                id = db.insert("available_cities", null, values);
                // Only city inserts build a row URI; id 7 yields AVAILABLE_CITIES_URI with "/7"
                // appended. The other tables return the request URI unchanged.
                resultUri = ContentUris.withAppendedId(CityColumns.AVAILABLE_CITIES_URI, id);
                break;
            case UriCode.VERSION:
                id = db.insert("version_table", null, values);
                resultUri = uri;
                break;
            case UriCode.CITY_LOCALES:
                id = db.insert("city_locales", null,
                        values);
                resultUri = uri;
                break;
            case UriCode.WEATHER_LOCALES:
                id = db.insert("weather_locales", null,
                        values);
                resultUri = uri;
                break;
            case UriCode.PM_POSITIONS:
                id = db.insert("pm_positions", null,
                        values);
                resultUri = uri;
                break;
            case UriCode.PM_LOCATIONS:
                id = db.insert("pm_locales", null, values);
                resultUri = uri;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // SQLiteDatabase.insert returns -1 on failure. In that case null is returned and no change
        // notification is sent.
        if (id > 0) {
            getContext().getContentResolver().notifyChange(resultUri, null);
            return resultUri;
        } else {
            return null;
        }
    }

    @Override
    public boolean onCreate() {
        this.databaseHelper = CityDatabaseHelper.getInstance(getContext());
        return true;
    }

    /**
     * Each case configures qb with a table, a projection map and any id clause, and then reaches
     * queryWithOrder. The exceptions are the three helper-backed codes, which return directly and
     * do not apply sortOrder.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case UriCode.CITIES:
                return queryAvailableCities(db, qb, projection, selection,
                        selectionArgs);
            case UriCode.CITIES_ID:
                // The id is prepended because the appended where clause comes before the caller's
                // selection in the final SQL, so its "?" must bind first.
                selectionArgs = prependArg(selectionArgs, uri.getPathSegments()
                        .get(1));
                // The trailing " AND " joins this clause to the locale condition that
                // queryAvailableCities appends next, so it must be appended before that call. The
                // result is "available_cities._id = ? AND city_locales.locale_id = 'n' AND ...".
                qb.appendWhere("available_cities._id = ? AND ");
                return queryAvailableCities(db, qb, projection, selection,
                        selectionArgs);
            case UriCode.VERSION:
                qb.setTables("version_table");
                qb.setProjectionMap(versionProjection);
                break;
            case UriCode.VERSION_ID:
                qb.setTables("version_table");
                qb.setProjectionMap(versionProjection);
                selectionArgs = prependArg(selectionArgs, uri.getPathSegments()
                        .get(1));
                qb.appendWhere("_id = ?");
                break;
            case UriCode.HOTCITY:
                qb.setTables("hotcity");
                qb.setProjectionMap(hotCityTableProjection);
                break;
            case UriCode.HOTCITY_ID:
                qb.setTables("hotcity");
                qb.setProjectionMap(hotCityTableProjection);
                selectionArgs = prependArg(selectionArgs, uri.getPathSegments()
                        .get(1));
                qb.appendWhere("_id = ?");
                break;
            // Hot cities joined with their names for the current locale; the plain hotcity table
            // is served by HOTCITY and HOTCITY_ID.
            case UriCode.HOTCITY_LOCALE:
                return queryHotCities(db, qb, projection, selection,
                        selectionArgs);

            case UriCode.CITY_LOCALES:
                return queryCityLocales(db, qb, projection, selection,
                        selectionArgs);
            case UriCode.CITY_LOCALES_ID:
                qb.setTables("city_locales");
                qb.setProjectionMap(cityLocaleProjection);
                selectionArgs = prependArg(selectionArgs, uri.getPathSegments()
                        .get(1));
                qb.appendWhere("_id = ?");
                break;

            case UriCode.WEATHER_LOCALES:
                qb.setTables("weather_locales");
                qb.setProjectionMap(weatherLocaleProjection);
                // Here the locale id is inlined as an unquoted integer, so locale 2 gives
                // "locale_id = 2".
                qb.appendWhere("locale_id" + " = " + getLocaleId());
                break;
            case UriCode.WEATHER_LOCALES_ID:
                qb.setTables("weather_locales");
                qb.setProjectionMap(weatherLocaleProjection);
                selectionArgs = prependArg(selectionArgs, uri.getPathSegments()
                        .get(1));
                qb.appendWhere("_id = ?");
                break;
            // No projection map is set for pm_positions or pm_locales, so requested columns are
            // passed to SQL as written.
            case UriCode.PM_POSITIONS:
                qb.setTables("pm_positions");
                break;
            case UriCode.PM_POSITIONS_ID:
                qb.setTables("pm_positions");
                selectionArgs = prependArg(selectionArgs, uri.getPathSegments()
                        .get(1));
                qb.appendWhere("_id = ?");
                break;
            case UriCode.PM_LOCATIONS:
            case UriCode.PM_LOCATION_ID:
                qb.setTables("pm_locales");
                qb.appendWhere("locale_id" + " = " + getLocaleId());
                // Only the item URI has a second segment. For pm_locales/5 with locale 2,
                // appendWhere concatenates to "locale_id = 2 AND _id = ?", and "5" is bound first;
                // the leading space and AND are needed because appendWhere adds no separator.
                if (uri.getPathSegments().size() > 1) {
                    selectionArgs = prependArg(selectionArgs, uri.getPathSegments()
                            .get(1));
                    qb.appendWhere(" AND _id = ?");
                }
                break;
        }

        // groupBy and limit are null for every case that reaches this line.
        return queryWithOrder(db, qb, projection, selection, selectionArgs,
                sortOrder, null, null);
    }

    /**
     * Wraps qb.query with a null having clause.
     */
    private Cursor queryWithOrder(SQLiteDatabase db,
            SQLiteQueryBuilder qb, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, String groupBy,
            String limit) {
        return qb.query(db, projection, selection, selectionArgs, groupBy,
                null, sortOrder, limit);
    }

    /**
     * Returns a new array with value first, followed by the original arguments. For example, {"a"}
     * and "5" give {"5","a"}, while null and "5" give {"5"}.
     */
    private String[] prependArg(String[] orig, String value) {
        String[] result;
        if (orig == null) {
            result = new String[] {value};
        } else {
            result = new String[orig.length + 1];
            result[0] = value;
            System.arraycopy(orig, 0, result, 1, orig.length);
        }
        return result;
    }

    /**
     * For a directory URI, the selection is returned as is. For pm_positions/9 with selection "x =
     * ?", it returns "_id = 9 AND (x = ?)"; the parentheses keep an OR in the caller's selection
     * from widening past the id.
     */
    private String withItemId(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String where = "_id = " + uri.getPathSegments().get(1);
        return selection != null ? where + " AND (" + selection + ")" : where;
    }

    /**
     * Joins each city with its city_locales name row, keeps only rows for the current locale and
     * drops cities whose cma_code equals the literal \N. The result is capped at 300 rows, and no
     * sort order is passed.
     */
    private Cursor queryAvailableCities(SQLiteDatabase db,
            SQLiteQueryBuilder qb,
            String[] projection, String selection, String[] selectionArgs) {

        int localeId = getLocaleId();
        qb.setTables("available_cities"
                + " INNER JOIN "
                + "city_locales"
                + " ON ("
                + "available_cities._id"
                + " = "
                + "city_locales"
                + "."
                + "city_id"
                + ") ");

        qb.appendWhere("city_locales.locale_id = " + "'" + localeId + "'");
        // appendWhere adds no separator, so the leading " AND " is what chains this test onto the
        // locale condition.
        qb.appendWhere(" AND available_cities.cma_code != " + "'\\N'");

        qb.setProjectionMap(cityProjection);
        return qb.query(db, projection, selection, selectionArgs, null, null,
                null, "300");
    }

    /**
     * Both the city_locales row and the hotcity row must carry the current locale id. A hot city
     * listed under another locale therefore does not appear, even if a localized name exists.
     */
    private Cursor queryHotCities(SQLiteDatabase db, SQLiteQueryBuilder qb,
            String[] projection,
            String selection, String[] selectionArgs) {

        int localeId = getLocaleId();
        // The locale conditions are appended as the WHERE clause. Any caller selection that
        // SQLiteQueryBuilder appends is ANDed after these conditions.
        qb.setTables("hotcity" + " INNER JOIN "
                        + "city_locales" + " ON ("
                        + "hotcity" + ".city_id = "
                        + "city_locales"
                        + ".city_id)");
        qb.appendWhere("city_locales"
                        + ".locale_id = " + "'"
                        + localeId + "'" + " AND "
                        + "hotcity"
                        + ".locale_id = " + "'"
                        + localeId + "'");

        qb.setProjectionMap(hotCityProjection);
        return qb.query(db, projection, selection, selectionArgs, null, null,
                null);
    }

    /**
     * Maps the URI code to a table and returns the number of rows changed. Item cases build "_id =
     * <segment 1>" and append any caller selection after " AND ".
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        String tableName;
        String where = null;
        int count;
        switch (uriMatcher.match(uri)) {
            case UriCode.CITIES:
                tableName = "available_cities";
                count = db.update(tableName, values, selection, selectionArgs);
                break;

            case UriCode.CITIES_ID:
                tableName = "available_cities";
                where = "_id = " + uri.getPathSegments().get(1);
                if (selection != null) {
                    where = where + " AND " + selection;
                }
                count = db.update(tableName, values, where, selectionArgs);
                break;

            case UriCode.VERSION:
                tableName = "version_table";
                count = db.update(tableName, values, selection, selectionArgs);
                break;

            case UriCode.CITY_LOCALES:
                tableName = "city_locales";
                count = db.update(tableName, values, selection, selectionArgs);
                break;
            case UriCode.CITY_LOCALES_ID:
                tableName = "city_locales";
                where = "_id = " + uri.getPathSegments().get(1);
                if (selection != null) {
                    where = where + " AND " + selection;
                }
                count = db.update(tableName, values, where, selectionArgs);
                break;

            case UriCode.WEATHER_LOCALES:
                tableName = "weather_locales";
                count = db.update(tableName, values, selection, selectionArgs);
                break;
            case UriCode.WEATHER_LOCALES_ID:
                tableName = "weather_locales";
                where = "_id = " + uri.getPathSegments().get(1);
                if (selection != null) {
                    where = where + " AND " + selection;
                }
                count = db.update(tableName, values, where, selectionArgs);
                break;
            case UriCode.PM_POSITIONS:
                count = db.update("pm_positions",
                        values, selection, selectionArgs);
                break;
            case UriCode.PM_POSITIONS_ID:
                where = "_id = " + uri.getPathSegments().get(1);
                if (selection != null) {
                    where = where + " AND " + selection;
                }
                count = db.update("pm_positions",
                        values, where, selectionArgs);
                break;
            case UriCode.PM_LOCATIONS:
                count = db.update("pm_locales",
                        values, selection, selectionArgs);
                break;
            case UriCode.PM_LOCATION_ID:
                where = "_id = " + uri.getPathSegments().get(1);
                if (selection != null) {
                    where = where + " AND " + selection;
                }
                count = db.update("pm_locales",
                        values, where, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notifies observers of the request URI for every matched code, regardless of how many
        // rows changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Codes returned by uriMatcher and used in every switch. They only need to be distinct from
     * each other and from NO_MATCH.
     */
    private static class UriCode {

        private static final int CITIES = 1;
        private static final int CITIES_ID = 2;
        private static final int VERSION = 3;
        private static final int VERSION_ID = 4;
        private static final int HOTCITY = 5;
        private static final int HOTCITY_ID = 6;
        private static final int HOTCITY_LOCALE = 7;
        private static final int CITY_LOCALES = 8;
        private static final int CITY_LOCALES_ID = 9;
        private static final int WEATHER_LOCALES = 10;
        private static final int WEATHER_LOCALES_ID = 11;
        
        private static final int PM_POSITIONS = 116;
        private static final int PM_POSITIONS_ID = 117;
        private static final int PM_LOCATIONS = 118;
        private static final int PM_LOCATION_ID = 119;
    }

    static {
        // Every path shares one authority. A "#" segment matches digits only, so a URI with a
        // non-numeric id gets NO_MATCH.
        uriMatcher.addURI("com.calrelix.weather", "available_cities", UriCode.CITIES);
        uriMatcher.addURI("com.calrelix.weather", "available_cities/#",
                UriCode.CITIES_ID);
        uriMatcher.addURI("com.calrelix.weather", "ava_hot_cities",
                UriCode.HOTCITY_LOCALE);
        uriMatcher.addURI("com.calrelix.weather", "version_table", UriCode.VERSION);
        uriMatcher.addURI("com.calrelix.weather", "version_table/#",
                UriCode.VERSION_ID);
        uriMatcher.addURI("com.calrelix.weather", "hotcities", UriCode.HOTCITY);
        uriMatcher.addURI("com.calrelix.weather", "hotcities/#", UriCode.HOTCITY_ID);
        uriMatcher.addURI("com.calrelix.weather", "city_locales", UriCode.CITY_LOCALES);
        uriMatcher.addURI("com.calrelix.weather", "city_locales/#",
                UriCode.CITY_LOCALES_ID);
        uriMatcher.addURI("com.calrelix.weather", "weather_locales", UriCode.WEATHER_LOCALES);
        uriMatcher.addURI("com.calrelix.weather", "weather_locales/#",
                UriCode.WEATHER_LOCALES_ID);
        uriMatcher.addURI("com.calrelix.weather", "pm_positions", UriCode.PM_POSITIONS);
        uriMatcher.addURI("com.calrelix.weather", "pm_positions/#",
                UriCode.PM_POSITIONS_ID);
        uriMatcher.addURI("com.calrelix.weather", "pm_locales", UriCode.PM_LOCATIONS);
        uriMatcher.addURI("com.calrelix.weather", "pm_locales/#",
                UriCode.PM_LOCATION_ID);
        
        // Columns that exist in both joined tables, such as _id and cma_code, are qualified with
        // available_cities. The key city_name is exposed under the alias name, so cursor columns
        // differ from the requested key.
        cityProjection = new HashMap<String, String>();
        cityProjection.put("_id", "available_cities._id AS _id");
        cityProjection.put("parent_id", "parent_id");
        cityProjection.put("cma_code", "available_cities.cma_code AS cma_code");
        cityProjection.put("city_name", "city_locales.name AS name");
        cityProjection.put("flag", "flag");
        // A correlated subquery reads the parent city's name from city_locales in the same locale
        // as the outer row. If no such row exists, parent_name is null.
        cityProjection.put(
                "parent_name",
                "(SELECT cc." + "name" + " FROM "
                        + "city_locales" + " cc" + " WHERE " + "cc."
                        + "city_id" + " = "
                        + "available_cities" + "."
                        + "parent_id" + " AND " + "cc."
                        + "locale_id" + " = "
                        + "city_locales" + "."
                        + "locale_id" + ") AS parent_name");

        versionProjection = new HashMap<String, String>();
        versionProjection.put("_id", "_id");
        versionProjection.put("name", "name");
        versionProjection.put("version", "version");

        // Used for the hotcity–city_locales join, where city_id exists in both tables. It is
        // therefore qualified with hotcity and the name comes from city_locales.
        hotCityProjection = new HashMap<String, String>();
        hotCityProjection.put("city_id", "hotcity.city_id as city_id");
        hotCityProjection.put("cma_code", "cma_code");
        hotCityProjection.put("name", "city_locales.name as name");

        // Used for plain hotcity table queries with no join, so the column names need no
        // qualifier.
        hotCityTableProjection = new HashMap<String, String>();
        hotCityTableProjection.put("_id", "_id");
        hotCityTableProjection.put("city_id", "city_id");
        hotCityTableProjection.put("cma_code", "cma_code");
        hotCityTableProjection.put("locale_id", "locale_id");

        // City_locales exposes no _id through this map, so a projection requesting _id on
        // CITY_LOCALES is rejected by the builder.
        cityLocaleProjection = new HashMap<String, String>();
        cityLocaleProjection.put("city_id", "city_id");
        cityLocaleProjection.put("locale_id", "locale_id");
        cityLocaleProjection.put("name", "name");
        
        // Keys map to identically named columns of weather_locales, and _id is included so
        // item-URI queries can return it.
        weatherLocaleProjection = new HashMap<String, String>();
        weatherLocaleProjection.put("code", "code");
        weatherLocaleProjection.put("locale_id", "locale_id");
        weatherLocaleProjection.put("name", "name");
        weatherLocaleProjection.put("_id", "_id");
    }
}
