/*
 * Opens one shared SQLite database of weather data, creating its schema on first use and migrating
 * it on upgrade. A new database gets tables for cities, forecasts, current conditions, PM info,
 * update times, alerts, update logs and widgets. It also gets a delete trigger on cities, two
 * indexes, and default update times read from a string array. onUpgrade walks the stored version
 * forward: 1, 2 and 3 drop every table and rebuild, and 4 adds the alert table, then continues as
 * 5, which adds pm_info. SQLiteOpenHelper picks onCreate or onUpgrade by comparing the stored
 * version with 6.
 */
package com.calrelix.weather.providers;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.calrelix.weather.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Create the weather database.
 */
public class WeatherDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = WeatherDatabaseHelper.class.getSimpleName();

    /**
     * Each drop uses if exists, so names with no table in this database, such as hotcity, are
     * simply skipped.
     */
    private static final String[] DROP_TABLE_STATEMENTS = new String[]{
            "drop table if exists " + "update_times",
            "drop table if exists " + "cma_available_cities",
            "drop table if exists " + "update_cities",
            "drop table if exists " + "current_conditions",
            "drop table if exists " + "hourly_conditions",
            "drop table if exists " + "forecasts",
            "drop table if exists " + "update_logs",
            "drop table if exists " + "weather_widget",
            "drop table if exists " + "hotcity",
            "drop table if exists " + "pm_current",
            "drop table if exists " + "pm_month",
            "drop table if exists " + "pm_info",
            "drop table if exists " + "alert_table"

    };
    /**
     * Fixed folder, used here only to find weather_date.db, which dropAllTables deletes.
     */
    public static String databasePath = "/data/data/com.calrelix.weather/databases/";
    private static WeatherDatabaseHelper instance;
    Map<Integer, ContentValues> pendingValues = new HashMap<Integer, ContentValues>();
    Map<Integer, ContentValues> cachedValues = new HashMap<Integer, ContentValues>();
    private Context context;

    /**
     * File name weather.db at schema version 6; a stored version below 6 makes SQLiteOpenHelper
     * call onUpgrade.
     */
    private WeatherDatabaseHelper(Context context) {
        super(context, "weather.db", null, 6);
        this.context = context;
    }

    /**
     * The first caller's context is kept, and its resources later supply the default update times.
     */
    public static synchronized WeatherDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WeatherDatabaseHelper(context);
        }
        return instance;
    }

    /**
     * The drops share one try, so an SQLException stops the remaining drops, though the file
     * deletion and createTables still run. Dropping a table also removes its trigger and indexes,
     * which lets createTables add them again.
     */
    private void dropAllTables(SQLiteDatabase db) {
        try {
            for (int i = 0; i < DROP_TABLE_STATEMENTS.length; i++) {
                db.execSQL(DROP_TABLE_STATEMENTS[i]);
            }
        } catch (SQLException e) {
            Log.e(TAG, "Error when drop tables", e);
        }
        String weatherDataBase = databasePath + "weather_date.db";
        try {

            File dataBaseFile = new File(weatherDataBase);
            if (dataBaseFile.exists())
                dataBaseFile.delete();
        } catch (Exception e) {
            Log.e(TAG, "delete widget datebase exception : " + e);
        }
        createTables(db);
    }

    /**
     * Drops first, so the table is rebuilt empty with the same columns as in createTables, which
     * also match AlertsContract.columns.
     */
    private void createAlertTable(SQLiteDatabase db) {
        db.execSQL("drop table if exists " + "alert_table");
        db.execSQL("create table if not exists " + "alert_table"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "update_id" + " INTEGER,"
                + "fileid" + " TEXT, "
                + "type" + " TEXT, "
                + "level" + " TEXT,"
                + "status" + " TEXT, "
                + "description" + " TEXT,"
                + "pubdate" + " INTEGER"
                + " );");
    }

    /**
     * Same drop-then-create pattern as createAlertTable, with the pm_info columns used in
     * createTables.
     */
    private void createPmInfoTable(SQLiteDatabase db) {
        db.execSQL("drop table if exists " + "pm_info");
        db.execSQL("create table if not exists " + "pm_info"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "update_id" + " INTEGER, "
                + "position_id" + " INTEGER, "
                + "content" + " TEXT"
                + ");");
    }

    /**
     * Tables use if not exists, but the trigger and indexes do not, so this only succeeds on a new
     * database or right after dropAllTables.
     */
    private void createTables(SQLiteDatabase db) {

        db.execSQL("create table if not exists " + "update_cities"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "city_id" + " INTEGER,"
                + "city_name" + " TEXT, "
                + "cma_code" + " TEXT, "
                + "flag" + " INTEGER,"
                + "lat" + " INTEGER,"
                + "lon" + " INTEGER,"
                + "timezone" + " TEXT,"
                + "orderby" + " INTEGER"
                + " );");

        db.execSQL("create table if not exists " + "forecasts"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "        // Primary Key.
                + "update_id" + " INTEGER,"     // Reference to update ID
                + "wind_speed" + " TEXT, "
                + "day_code" + " TEXT, "
                + "night_code" + " TEXT,"
                + "high" + " TEXT,"
                + "low" + " TEXT,"
                + "date" + " INTEGER"
                + " );");

        db.execSQL("create table if not exists " + "current_conditions"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "update_id" + " INTEGER,"
                + "code" + " TEXT, "
                + "temp" + " TEXT,"
                + "humidity" + " TEXT,"
                + "wind_speed" + " TEXT,"
                + "wind_direction" + " TEXT,"
                + "date" + " INTEGER,"
                + "cloth_index" + " TEXT,"
                + "uv_grade" + " TEXT,"
                + "carwash_index" + " TEXT,"
                + "travel_index" + " TEXT,"
                + "comfort_index" + " TEXT,"
                + "sport_index" + " TEXT,"
                + "aircure_index" + " TEXT,"
                + "pm_index" + " INTEGER,"
                + "api_index" + " INTEGER"
                + " );");

        db.execSQL("create table if not exists " + "pm_info"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "update_id INTEGER, "
                + "position_id INTEGER, "
                + "content TEXT"
                + ");");


        db.execSQL("create table if not exists " + "update_times"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "enabled" + " INTEGER,"
                + "hour" + " INTEGER, "
                + "minute" + " INTEGER"
                + " );");

        db.execSQL("create table if not exists " + "alert_table"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "update_id" + " INTEGER,"
                + "fileid" + " TEXT, "
                + "type" + " TEXT, "
                + "level" + " TEXT,"
                + "status" + " TEXT, "
                + "description" + " TEXT,"
                + "pubdate" + " INTEGER"
                + " );");

        db.execSQL("create table if not exists " + "update_logs"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "time" + " INTEGER,"
                + "state" + " INTEGER,"
                + "source" + " INTEGER"
                + " );");

        db.execSQL("create table if not exists " + "weather_widget"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "update_id" + " INTEGER,"
                + "widget_id" + " INTEGER, "
                + "type" + " INTEGER"
                + " );");
        // After any delete from update_cities, removes current conditions, forecasts and alerts
        // whose update_id matches no remaining city _id. For example, deleting the city with _id 4
        // removes the forecasts with update_id 4. Rows in pm_info and weather_widget are left as
        // they are.
        db.execSQL("CREATE TRIGGER city_delete AFTER DELETE ON " + "update_cities"
                + " BEGIN "
                + "DELETE FROM " + "current_conditions"
                + " WHERE " + "current_conditions" + "." + "update_id"
                + " not in (select _id from " + "update_cities" + ");"
                + "DELETE FROM " + "forecasts"
                + " WHERE " + "forecasts" + "." + "update_id"
                + " not in (select _id from " + "update_cities" + ");"
                + "DELETE FROM " + "alert_table"
                + " WHERE " + "alert_table" + "." + "update_id"
                + " not in (select _id from " + "update_cities" + ");"
                + "END");

        createIndexes(db);
    }

    /**
     * Indexes update_id on forecasts and current_conditions with SQL held in the contract classes,
     * so it must follow the creation of those tables.
     */
    private void createIndexes(SQLiteDatabase db) {
        //create indexes
        db.execSQL(ForecastsContract.createIndexSql);
        db.execSQL(CurrentConditionsContract.createIndexSql);
    }

    /**
     * Inserts the default update times values into the update times table
     */
    private void insertDefaultUpdateTimes(SQLiteDatabase db) {
        // Each entry is split at the colon, so "7:30" becomes hour 7 and minute 30, stored as
        // enabled. An entry without a colon, or with non-numbers, throws out of onCreate.
        String[] updateTimes = context.getResources().getStringArray(R.array.update_fixed_times_values);
        for (String updateTime : updateTimes) {
            String[] parts = updateTime.split(":");
            int hour = Integer.parseInt(parts[0]);
            int minute = Integer.parseInt(parts[1]);

            String sql = String.format("INSERT INTO update_times (hour,minute,enabled) VALUES(%s,%s,%s);",
                    hour, minute, 1);
            db.execSQL(sql);
        }
    }

    /**
     * Runs only for a new file; dropAllTables rebuilds the tables without calling
     * insertDefaultUpdateTimes, so a database rebuilt on upgrade starts with no update times.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
        insertDefaultUpdateTimes(db);
    }

    // onUpgrade当数据库版本更新时方法会调用。
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        // Example: version 1 becomes 2, then 3, then everything is dropped and rebuilt. oldVersion
        // stays 3, so the later steps are skipped, and the rebuilt schema already has alert_table
        // and pm_info.
        if (oldVersion == 1) {
            oldVersion = 2;
        }
        if (oldVersion == 2) {
            oldVersion = 3;
        }
        if (oldVersion == 3) {
            dropAllTables(db);
        }
        // A version 4 database gets alert_table, then falls into the version 5 step and gets
        // pm_info too.
        if (oldVersion == 4) {
            createAlertTable(db);
            oldVersion = 5;
        }
        if (oldVersion == 5) {
            createPmInfoTable(db);
        }
    }
}
