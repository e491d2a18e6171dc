/*
 * Keeps one shared access point to the weather content provider: it turns weather beans into
 * ContentValues for writes and copies query cursors back into beans. Most reads go through a
 * query…Cursor method that returns a raw cursor, or null when the query throws, followed by a
 * parse helper. Most parse helpers copy each row by fixed column position, so the projection
 * arrays in the contract classes must keep their order. Writes go through the resolver one row at
 * a time, except a full city refresh, which saveWeatherInfo sends as one batch that deletes and
 * then reinserts the city's rows. Most methods catch exceptions, log them and return null, an
 * empty list or map, -1, 0 or false, so callers must check for these fallbacks.
 */
package com.calrelix.weather.providers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.calrelix.weather.CityDetail;
import com.calrelix.weather.CityWeather;
import com.calrelix.weather.CurrentWeather;
import com.calrelix.weather.DailyWeather;
import com.calrelix.weather.TimeSlot;
import com.calrelix.weather.bean.WeatherBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Database helper.
 */
public class WeatherDataStore {

    /**
     * Log tag used by most of the catch blocks below.
     */
    private static final String TAG = WeatherDataStore.class.getSimpleName();


    /**
     * Resolver taken once from mContext in the constructor. Some methods use it, while others call
     * getContentResolver again on the same context or on a context passed in by the caller.
     */
    private ContentResolver mResolver;
    private Context mContext;
    /**
     * Created lazily by getInstance. The constructor is public, so other instances can still exist
     * next to this one.
     */
    private static WeatherDataStore sInstance;

    /**
     * Stores the context exactly as given. getInstance passes the application context, so the
     * shared instance does not keep a shorter-lived context alive.
     */
    public WeatherDataStore(Context context) {
        mContext = context;
        mResolver = mContext.getContentResolver();
    }


    /**
     * Build current weather values
     *
     * @param cityWeather CurrentWeather
     * @return ContentValues
     */
    private ContentValues buildCurrentWeatherValues(CurrentWeather cityWeather) {
        // getCurrentWeather reads these columns back by position, so the two mappings have to be
        // changed together.
        ContentValues values = new ContentValues();
        // update_id is also the column that the forecast, alert and widget rows in this class use
        // to point at a city row.
        values.put("update_id", cityWeather.getId());
        values.put("code", cityWeather.getCode());
        values.put("temp", cityWeather.getTemperature());
        values.put("humidity", cityWeather.getHumidity());
        values.put("wind_speed", cityWeather.getWindLevelRaw());
        values.put("wind_direction", cityWeather.getWindDirectionRaw());
        values.put("date", cityWeather.getUpdateTime());
        values.put("carwash_index", cityWeather.getCarWashIndexRaw());
        values.put("aircure_index", cityWeather.getAiringIndexRaw());
        values.put("cloth_index", cityWeather.getClothIndex());
        values.put("comfort_index", cityWeather.getComfortIndexRaw());
        values.put("sport_index", cityWeather.getSportIndexRaw());
        values.put("travel_index", cityWeather.getTravelIndexRaw());
        values.put("uv_grade", cityWeather.getUvGradeRaw());
        values.put("pm_index", cityWeather.getPm25());
        values.put("api_index", cityWeather.getPm10());

        return values;

    }

    /**
     * Synchronized so that two threads making the first call at the same time cannot each create
     * and publish their own instance.
     */
    public synchronized static WeatherDataStore getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new WeatherDataStore(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Parse cursor rows into update city beans.
     *
     * @param cursor Cursor
     * @return List of WeatherBean.UpdateCityBean
     */
    private List<WeatherBean.UpdateCityBean> parseUpdateCities(Cursor cursor) {

        // Reads by position in CitiesContract.columns: 0 row id, 1 city id, 2 name, 3 cma code, 4
        // flag, 5 and 6 coordinates, 7 time zone, 8 order. A null cursor gives an empty list. The
        // cursor is not closed here; the caller closes it. Iteration starts from the cursor's
        // current position, so a cursor that has already been moved loses the rows before it.
        List<WeatherBean.UpdateCityBean> cities = new ArrayList<WeatherBean.UpdateCityBean>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                WeatherBean.UpdateCityBean city = new WeatherBean.UpdateCityBean();

                city.setId(cursor.getLong(0));
                city.setCityId(cursor.getLong(1));

                city.setCityName(cursor.getString(2));
                city.setCmaCode(cursor.getString(3));

                // Positions 5, 6 and 7 are the same three values that buildUpdateCityValues writes
                // back as lat, lon and timezone.
                city.setLa(cursor.getString(5));
                city.setLo(cursor.getString(6));
                city.setTimeZone(cursor.getString(7));

                // Position 4 (flag) is read out of sequence, after positions 5 to 7. Position 8 is
                // the order value that queryUpdateCitiesCursor sorts by.
                city.setFlag(cursor.getInt(4));
                city.setOrderBy(cursor.getInt(8));

                cities.add(city);
            }
        }

        return cities;
    }

    /**
     * Parse cursor rows into forecasts.
     *
     * @param cursor Cursor
     * @return List of DailyWeather
     */
    private List<DailyWeather> parseForecasts(Cursor cursor) {

        // Reads by position in ForecastsContract.columns: 0 row id, 1 city row id, 2 day code, 3
        // night code, 4 high, 5 low, 6 wind, 7 date. A null cursor gives an empty list, and the
        // caller closes the cursor.
        List<DailyWeather> cityForecastBeans = new ArrayList<DailyWeather>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                DailyWeather cityForecastBean = new DailyWeather();

                cityForecastBean.setRowId(cursor.getInt(0));
                cityForecastBean.setId(cursor.getLong(1));

                cityForecastBean.setHighText(cursor.getString(4));
                cityForecastBean.setLowText(cursor.getString(5));
                cityForecastBean.setDate(cursor.getLong(7));

                // The day code read here at position 2 is the value that buildForecastValues
                // writes from getDayCodeAlt into day_code.
                cityForecastBean.setDayCode(cursor.getInt(2));
                cityForecastBean.setNightCode(cursor.getInt(3));
                cityForecastBean.setWind(cursor.getString(6));


                cityForecastBeans.add(cityForecastBean);

            }
        }

        return cityForecastBeans;
    }

    /**
     * Unlike the other parsers, this one resolves each column index by name once, before the loop,
     * so it does not depend on the order of AlertsContract.columns. A column that is missing gives
     * index -1, and the getter call then throws. getAlerts catches that exception and returns
     * null.
     */
    private List<CityDetail> parseAlerts(Cursor cursor) {

        List<CityDetail> alerts = new ArrayList<CityDetail>();

        if (cursor != null) {

            int id = cursor.getColumnIndex("_id");
            int typeIndex = cursor.getColumnIndex("type");
            int levelIndex = cursor.getColumnIndex("level");

            int fileIdIndex = cursor.getColumnIndex("fileid");
            int updateIdIndex = cursor.getColumnIndex("update_id");
            int descriptionIndex = cursor.getColumnIndex("description");
            int timeIndex = cursor.getColumnIndex("pubdate");
            int statusIndex = cursor.getColumnIndex("status");

            while (cursor.moveToNext()) {
                CityDetail alert = new CityDetail();

                // The row's "_id" goes into the rowId field, and "update_id" goes into the id
                // field.
                alert.setRowId(cursor.getInt(id));

                // getLong on update_id keeps the full long city row id, while the row's own _id is
                // read with getInt.
                alert.setId(cursor.getLong(updateIdIndex));

                alert.setTypeKey(cursor.getString(typeIndex));
                alert.setLevelKey(cursor.getString(levelIndex));

                alert.setFileId(cursor.getString(fileIdIndex));
                alert.setDescription(cursor.getString(descriptionIndex));
                // pubdate is stored as a long by buildAlertValues. saveAlert and queryAlertCursor
                // sort on this column, newest first.
                alert.setTime(cursor.getLong(timeIndex));
                alert.setStatus(cursor.getString(statusIndex));


                alerts.add(alert);

            }

        }

        return alerts;
    }


    /**
     * Build update city values.
     *
     * @param cityBean UpdateCityBean
     * @return ContentValues
     */
    public ContentValues buildUpdateCityValues(WeatherBean.UpdateCityBean cityBean) {
        // Only lat, lon and timezone are written. saveWeatherInfo applies these values as an
        // update, so the name, flag and order columns of the city row keep their stored values.
        ContentValues values = new ContentValues();
        values.put("lat", cityBean.getLa());
        values.put("lon", cityBean.getLo());
        values.put("timezone", cityBean.getTimeZone());
        return values;
    }

    /**
     * Build values from alert condition bean.
     *
     * @param alertsConditionBean CityDetail
     * @return ContentValues
     */
    public ContentValues buildAlertValues(CityDetail alertsConditionBean) {
        ContentValues values = new ContentValues();

        // No _id is put here, so on insert the provider assigns the row id. saveAlert also reuses
        // these same values for an update.
        values.put("update_id", alertsConditionBean.getId());

        values.put("fileid", alertsConditionBean.getFileId());
        values.put("type", alertsConditionBean.getTypeKey());
        values.put("level", alertsConditionBean.getLevelKey());
        values.put("status", alertsConditionBean.getStatus());
        values.put("description", alertsConditionBean.getDescription());
        values.put("pubdate", alertsConditionBean.getTime());

        return values;
    }

    /**
     * Build weather forecast values.
     *
     * @param forecastConditionBean DailyWeather
     * @return ContentValues
     */
    public ContentValues buildForecastValues(DailyWeather forecastConditionBean) {
        ContentValues values = new ContentValues();

        values.put("update_id", forecastConditionBean.getId());
        // day_code is taken from getDayCodeAlt, while night_code uses the plain getter.
        // parseForecasts reads day_code back at position 2 through setDayCode.
        values.put("day_code", forecastConditionBean.getDayCodeAlt());
        values.put("night_code", forecastConditionBean.getNightCode());

        // The high and low values come from the raw text getters and are read back through
        // setHighText and setLowText.
        values.put("high", forecastConditionBean.getHighTextRaw());
        values.put("low", forecastConditionBean.getLowTextRaw());

        // The wind text is stored under wind_speed, and parseForecasts reads it back at position 6
        // through setWind.
        values.put("wind_speed", forecastConditionBean.getWind());
        values.put("date", forecastConditionBean.getDate());

        return values;
    }

    /**
     * Update content values.
     *
     * @param uri           Uri
     * @param values        ContentValues
     * @param whereClause   String
     * @param whereArgument String[]
     * @return Integer
     */
    public int updateRows(Uri uri, ContentValues values, String whereClause, String[] whereArgument) {
        // Returns the provider's count of changed rows. Exceptions thrown by the provider are not
        // caught here.
        return mContext.getContentResolver().update(uri, values, whereClause, whereArgument);
    }

    /**
     * Query widget cursor.
     *
     * @param context       Context
     * @param selection     String
     * @param selectionArgs String[]
     * @return Cursor
     */
    public Cursor queryWidgetCursor(Context context, String selection, String[] selectionArgs) {
        // Uses the resolver of the context passed in, not mResolver. The result is null when the
        // query throws, and the caller must close any cursor returned.
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(WidgetsContract.contentUri, WidgetsContract.columns, selection, selectionArgs, null);
        } catch (Exception e) {
            Log.e(TAG, "query widget exception : " + e);
        }
        return cursor;
    }

    /**
     * Insert content values to content provider.
     *
     * @param uri    Uri
     * @param values ContentValues
     * @return Insert result as uri.
     */
    public Uri insertRow(Uri uri, ContentValues values) {
        // Returns the URI of the new row, which ContentResolver.insert may also report as null.
        // Exceptions thrown by the provider reach the caller.
        return mContext.getContentResolver().insert(uri, values);
    }


    /**
     * Looks up one catalogue city by its _id and returns null when no row matches or the query
     * fails. The column is qualified with the available_cities table name because this URI's query
     * can also refer to city_locales, as queryAvaCitiesByKeyword's selection shows.
     */
    public WeatherBean.AvaCityBean queryAvaCityById(Context context, long cityId) {
        WeatherBean.AvaCityBean city = null;
        Cursor cursor = null;

        try {

            String selection = "available_cities._id = ?";
            // Appending "" turns the long id into the string form that selection arguments
            // require, so id 42 is bound as "42".
            String[] selectionArgs = new String[]{cityId + ""};

            cursor = context.getContentResolver().query(CityColumns.AVAILABLE_CITIES_URI, CityColumns.COLUMNS, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {

                city = new WeatherBean.AvaCityBean();

                // Reads positions 0 to 4 of CityColumns.COLUMNS.
                int id = cursor.getInt(0);
                int parentId = cursor.getInt(1);

                String cityName = cursor.getString(2);
                String cmaCode = cursor.getString(3);
                int flag = cursor.getInt(4);

                city.setId(id);
                city.setParentId(parentId);
                city.setCityName(cityName);
                city.setCmaCode(cmaCode);
                city.setFlag(flag);
            }

        } catch (Exception e) {
            Log.e(TAG, "queryCity exception : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return city;
    }

    /**
     * Same lookup as queryAvaCityById, but keyed by cma_code. When several rows share the code,
     * only the first one in provider order is returned. When none match, or the query fails, the
     * result is null.
     */
    public WeatherBean.AvaCityBean queryAvaCityByCmaCode(Context context, String cityCmaCode) {
        WeatherBean.AvaCityBean city = null;
        Cursor cursor = null;
        try {

            String selection = "available_cities.cma_code = ?";
            String[] selectionArgs = new String[]{cityCmaCode};

            cursor = context.getContentResolver().query(CityColumns.AVAILABLE_CITIES_URI, CityColumns.COLUMNS, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {

                city = new WeatherBean.AvaCityBean();

                int cityId = cursor.getInt(0);
                int parentId = cursor.getInt(1);
                String cityName = cursor.getString(2);
                String cmaCode = cursor.getString(3);
                int flag = cursor.getInt(4);

                city.setId(cityId);
                city.setParentId(parentId);

                city.setCityName(cityName);
                city.setCmaCode(cmaCode);
                city.setFlag(flag);

            }

        } catch (Exception e) {
            Log.e(TAG, "queryCity exception : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return city;
    }

    /**
     * DataBase update city bean.
     *
     * @param context Context
     * @param flag    int
     * @return UpdateCityBean
     */
    public WeatherBean.UpdateCityBean queryUpdateCityByFlag(Context context, int flag) {
        // Takes the first saved city whose flag equals the argument and then replaces its stored
        // name with the catalogue name from queryAvaCityById, looked up with the city id read from
        // position 1. If that nested lookup finds nothing, the name read from the cities table is
        // kept. The nested query opens and closes its own cursor.
        WeatherBean.UpdateCityBean cityBean = null;
        Cursor cursor = null;
        try {
            String selection = "flag = ?";
            final String[] selectionArgs = new String[]{flag + ""};
            cursor = context.getContentResolver().query(
                    CitiesContract.contentUri, CitiesContract.columns,
                    selection, selectionArgs, null);
            if (cursor != null) {
                List<WeatherBean.UpdateCityBean> cities = parseUpdateCities(cursor);
                if (cities != null && cities.size() > 0) {
                    cityBean = cities.get(0);

                    // The nested lookup runs while this cursor is still open; this cursor is
                    // closed only in the finally block.
                    WeatherBean.AvaCityBean city = queryAvaCityById(context, cityBean.getCityId());

                    if (city != null) {

                        String name = city.getCityName();
                        cityBean.setCityName(name);

                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "queryCity exception : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return cityBean;
    }

    /**
     * Build city weather info by city id.
     *
     * @param cityId           long
     * @param withForecastsAndAlerts boolean
     * @return CityWeather
     */
    public CityWeather buildWeatherInfo(long cityId, boolean withForecastsAndAlerts) {
        // Current weather is always read and may be null when no row exists. Forecasts and alerts
        // are only read when the flag is set; otherwise the lists keep whatever default
        // CityWeather has. getForecasts and getAlerts can themselves return null on failure.
        CityWeather info = new CityWeather();
        info.setCityId(cityId);
        info.setNowWeather(getCurrentWeather(cityId));
        if (withForecastsAndAlerts) {
            info.setDailyList(getForecasts(cityId));
            info.setDetailList(getAlerts(cityId));
        }

        return info;
    }

    /**
     * getCityNameByCityId.
     *
     * @param cityId     long
     * @param defaultVal String
     * @return String
     */
    public String getCityName(long cityId, String defaultVal) {
        // Returns the name from the first locale row matching the city id. When a city has several
        // locale rows, which one comes first depends on the provider's order. The early return
        // still runs the finally block, so the cursor is always closed. defaultVal is returned
        // when nothing matches or the query throws.
        Cursor cursor = null;
        try {
            final String[] selectionArgs = new String[]{cityId + ""};
            cursor = mResolver.query(CityLocaleColumns.CONTENT_URI, new String[]{"name"}, "city_id = ?", selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "getCityNameByCityId  exception : " + e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return defaultVal;
    }

    /**
     * Query the saved cities from database.
     *
     * @return List of UpdateCityBean
     */
    public List<WeatherBean.UpdateCityBean> querySavedCities() {
        // Has no selection and no sort order, so rows come back in the provider's default order.
        // Names come straight from the cities table, unlike getUpdateCities, which resolves them
        // through the locale table.
        List<WeatherBean.UpdateCityBean> cities = new ArrayList<WeatherBean.UpdateCityBean>();
        Cursor cursor = null;
        try {
            cursor = mResolver.query(
                    CitiesContract.contentUri, CitiesContract.columns,
                    null, null, null);
            if (cursor != null) {
                cities = parseUpdateCities(cursor);
            }
        } catch (Exception e) {
            Log.e(TAG, "query hot cities exception : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cities;
    }

    /**
     * Query available cities by parent id or own id.
     *
     * @param cityId long
     * @return List of AvaCityBean
     */

    public List<WeatherBean.AvaCityBean> queryAvaCitiesByParent(long cityId) {
        // Returns the city itself together with every city whose parent_id points at it, sorted by
        // _id. For cityId 10 both placeholders are bound to "10". The query call is outside the
        // try block, so an exception it throws reaches the caller; only failures while reading
        // rows are caught.
        List<WeatherBean.AvaCityBean> cities = new ArrayList<WeatherBean.AvaCityBean>();

        String selection = "parent_id = ? OR available_cities._id = ?";

        String[] selectionArgs = new String[]{cityId + "", cityId + ""};

        Cursor cursor = mContext.getContentResolver().query(CityColumns.AVAILABLE_CITIES_URI, CityColumns.COLUMNS, selection, selectionArgs, "_id");
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    WeatherBean.AvaCityBean city = new WeatherBean.AvaCityBean();
                    city.setId(cursor.getInt(0));
                    city.setParentId(cursor.getInt(1));
                    city.setCityName(cursor.getString(2));
                    city.setCmaCode(cursor.getString(3));
                    city.setFlag(cursor.getInt(4));

                    cities.add(city);

                }
            }

        } catch (Exception e) {
            Log.e(TAG, "query content exception : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return cities;
    }

    /**
     * Matches cities whose own locale name contains the keyword, and cities whose parent's locale
     * name contains it. The COLUMNS_WITH_PARENT_NAME projection adds the parent name at position
     * 5. The query call is outside the try block, so an exception it throws reaches the caller.
     */
    public List<WeatherBean.AvaCityBean> queryAvaCitiesByKeyword(String query) {
        List<WeatherBean.AvaCityBean> cities = new ArrayList<WeatherBean.AvaCityBean>();

        String selection = "city_locales.city_id in " +
                "(SELECT DISTINCT city_locales.city_id FROM city_locales WHERE name LIKE ?)";

        // The pattern is bound twice because the full selection ends up with two placeholders, one
        // from each subquery. For "ab" both become "%ab%". A % or _ typed by the user acts as a
        // LIKE wildcard.
        String[] selectionArgs = new String[]{"%" + query + "%", "%" + query + "%"};

        selection += "OR available_cities.parent_id in " +
                "(SELECT DISTINCT city_locales.city_id FROM city_locales WHERE name LIKE ?)";

        Cursor cursor = mContext.getContentResolver().query(CityColumns.AVAILABLE_CITIES_URI, CityColumns.COLUMNS_WITH_PARENT_NAME, selection, selectionArgs, "_id");
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    WeatherBean.AvaCityBean city = new WeatherBean.AvaCityBean();
                    city.setId(cursor.getInt(0));
                    city.setParentId(cursor.getInt(1));
                    city.setCityName(cursor.getString(2));
                    city.setCmaCode(cursor.getString(3));
                    city.setFlag(cursor.getInt(4));
                    city.setParentName(cursor.getString(5));

                    cities.add(city);

                }
            }

        } catch (Exception e) {
            Log.e(TAG, "query content exception : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return cities;
    }


    /**
     * Query update cities as cursor.
     * NOTE: null or empty ids query all cities.
     *
     * @param cityIds long[]
     * @return Cursor
     */
    public Cursor queryUpdateCitiesCursor(final long[] cityIds) {
        // Inlines each id into an OR chain, so {3, 7} becomes "city_id = 3 OR city_id = 7". A null
        // or empty array leaves the builder empty. Rows are sorted by the orderby column. The
        // result is null when the query throws, and the caller must close any cursor returned.
        Cursor cursor = null;
        try {
            StringBuilder builder = new StringBuilder();
            if (null != cityIds && cityIds.length > 0) {
                for (int i = 0; i < cityIds.length; i++) {
                    builder.append("city_id = " + cityIds[i]);
                    if (i != (cityIds.length - 1)) {
                        builder.append(" OR ");
                    }
                }
            }
            cursor = mResolver.query(CitiesContract.contentUri, CitiesContract.columns, builder.toString(), null, "orderby");
        } catch (Exception e) {
            Log.e(TAG, "query update cities exception : " + e.getMessage());
        }
        return cursor;
    }

    /**
     * Query update cities with their names.
     * NOTE: null or empty ids query all cities.
     *
     * @param cityIds long[]
     * @return List of UpdateCityBean
     */
    public List<WeatherBean.UpdateCityBean> getUpdateCities(final long[] cityIds) {

        // Works in two steps: it parses the saved rows, then resolves all their names with one
        // getCityNames query instead of one query per city. A city with no locale row ends up with
        // a null name, because Map.get returns null for it. The list keeps the orderby order from
        // queryUpdateCitiesCursor.
        List<WeatherBean.UpdateCityBean> cities = new ArrayList<WeatherBean.UpdateCityBean>();
        Cursor cursor = null;
        try {
            cursor = queryUpdateCitiesCursor(cityIds);
            if (cursor != null) {
                List<WeatherBean.UpdateCityBean> cityBeans = parseUpdateCities(cursor);
                if (cityBeans != null && cityBeans.size() > 0) {
                    // The ids keep the same order as cityBeans. A repeated city id is harmless
                    // because the name map is keyed by id.
                    long[] ids = new long[cityBeans.size()];
                    for (int i = 0; i < cityBeans.size(); i++) {
                        ids[i] = cityBeans.get(i).getCityId();
                    }
                    Map<Long, String> localeMap = getCityNames(ids);

                    for (WeatherBean.UpdateCityBean cityBean : cityBeans) {
                        cityBean.setCityName(localeMap.get(cityBean.getCityId()));
                        cities.add(cityBean);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getUpdateCityBeans : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return cities;
    }

    /**
     * Update city with widget id.
     *
     * @param widgetId int
     * @param id       long
     */
    public void updateWidgetCity(int widgetId, long id) {

        // Points an existing widget row at another city row by rewriting its update_id. If no row
        // has this widget id, nothing changes and no row is inserted.
        ContentValues values = new ContentValues();
        values.put("update_id", id);
        updateRows(WidgetsContract.contentUri, values, "widget_id = ?", new String[]{widgetId + ""});

    }

    /**
     * Insert time slot into provider.
     *
     * @param context Context
     * @param widget  TimeSlot
     */
    public void insertWidget(Context context, TimeSlot widget) {
        // No check is made for an existing row, so calling this twice with the same widget id
        // stores two rows, and getWidget returns the first one. Exceptions from the insert reach
        // the caller.
        ContentValues values = new ContentValues();
        // queryWidgetList reverses this mapping, so the two must change together.
        values.put("widget_id", widget.getWidgetId());
        values.put("update_id", widget.getId());
        values.put("type", widget.getWidgetType());
        context.getContentResolver().insert(WidgetsContract.contentUri, values);
    }

    /**
     * Build weather info as CityWeather then insert to database.
     *
     * @param info CityWeather
     */
    public void saveWeatherInfo(CityWeather info) {

        // Does nothing unless both the info and its city bean are present.
        if (null != info && null != info.getCityBean()) {

            long cityId = info.getCityId();
            WeatherBean.UpdateCityBean cityBean = info.getCityBean();

            CurrentWeather currentWeather = info.getNowWeather();
            List<DailyWeather> forecastBeans = info.getDailyList();
            List<CityDetail> alertBeans = info.getDetailList();

            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

            try {

                // The city row's coordinates and time zone are only refreshed when a current
                // reading is present.
                Uri updateCityUri = CitiesContract.contentUri.buildUpon().appendPath(cityId + "").build();
                if (null != currentWeather) {
                    operations.add(ContentProviderOperation.newUpdate(updateCityUri).withValues(buildUpdateCityValues(cityBean)).build());
                }

                Uri currentWeatherUri = CurrentConditionsContract.contentUri.buildUpon().appendPath(cityId + "").build();
                // The delete is queued even when there is no new reading, so saving with a null
                // current weather removes the stored current row. Queuing the delete before the
                // insert keeps at most one current row per city after the batch.
                operations.add(ContentProviderOperation.newDelete(currentWeatherUri).build());
                if (null != currentWeather) {
                    operations.add(ContentProviderOperation.newInsert(currentWeatherUri).withValues(buildCurrentWeatherValues(currentWeather)).build());
                }

                Uri alertsUri = AlertsContract.contentUri.buildUpon().appendPath(cityId + "").build();
                // The same delete-then-insert pattern applies to alerts: a null or empty list
                // clears every stored alert for the city. Each alert becomes a separate insert in
                // the batch.
                operations.add(ContentProviderOperation.newDelete(alertsUri).build());
                if (null != alertBeans && alertBeans.size() > 0) {
                    for (int i = 0; i < alertBeans.size(); i++) {
                        CityDetail bean = alertBeans.get(i);
                        operations.add(ContentProviderOperation.newInsert(alertsUri).withValues(buildAlertValues(bean)).build());
                    }
                }

                Uri forecastsUri = ForecastsContract.contentUri.buildUpon().appendPath(cityId + "").build();
                // Forecasts follow the same pattern: all old rows are deleted and each day is
                // reinserted. applyBatch runs the operations in list order, so every delete runs
                // before its inserts.
                operations.add(ContentProviderOperation.newDelete(forecastsUri).build());
                if (null != forecastBeans && forecastBeans.size() > 0) {
                    for (int i = 0; i < forecastBeans.size(); i++) {
                        DailyWeather bean = forecastBeans.get(i);
                        operations.add(ContentProviderOperation.newInsert(forecastsUri).withValues(buildForecastValues(bean)).build());
                    }
                }
                // Applies every operation built above in one batch under the authority
                // "com.calrelix.weather.provider", the same authority the batch is sent to. A
                // RemoteException or OperationApplicationException is printed and swallowed, so
                // the caller gets no signal that the save failed.
                mResolver.applyBatch("com.calrelix.weather.provider", operations);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Get max order by from provider data.
     *
     * @param context Context
     * @return int
     */
    public int getMaxOrderBy(Context context) {
        // The projection is an SQL aggregate, so the cursor holds a single row. On an empty table
        // the max is NULL, which an SQLite cursor's getInt reports as 0. Any failure is swallowed
        // without logging and also gives 0.
        String[] projection = {"max(orderby) as max_num"};
        final ContentResolver resolver = context.getContentResolver();
        if (resolver != null) {
            Cursor cursor = null;
            try {
                cursor = resolver.query(CitiesContract.contentUri,
                        projection,
                        null, null,
                        null
                );
                if (cursor != null && cursor.moveToNext()) {
                    return cursor.getInt(0);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return 0;
    }

    /**
     * getCityIdByCmaCode.
     *
     * @param cityCmaCode String
     * @return long
     */
    public long getCityIdByCmaCode(String cityCmaCode) {
        // Sorting by _id makes the lowest matching id win when several catalogue rows share a
        // code. The result is -1 when nothing matches or the query fails.
        long cityId = -1;
        Cursor cursor = null;
        try {
            final String[] selectionArgs = new String[]{cityCmaCode};
            cursor = mResolver.query(CityColumns.AVAILABLE_CITIES_URI, new String[]{"_id"}, "cma_code = ?", selectionArgs, "_id");
            if (cursor != null && cursor.moveToFirst()) {

                return cursor.getLong(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "getCityNameByCityId  exception : " + e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return cityId;
    }

    /**
     * queryAllLocales.
     *
     * @return Cursor
     */
    public Cursor queryAllLocales() {
        // Returns every row of the weather locale table, or null when the query throws. The caller
        // must close any cursor returned.
        Cursor cursor = null;
        try {
            cursor = mResolver.query(WeatherLocaleColumns.CONTENT_URI, WeatherLocaleColumns.COLUMNS, null, null, null);
        } catch (Exception e) {
            Log.e(TAG, "getCityNameByCityId  exception : " + e.getMessage());
        }
        return cursor;
    }

    /**
     * Query update city bean by id.
     *
     * @param context Context
     * @param id      int
     * @return UpdateCityBean
     */
    public WeatherBean.UpdateCityBean queryUpdateCityById(Context context, int id) {
        // Same flow as queryUpdateCityByFlag, but matched on the row _id. The name is replaced
        // from the catalogue through queryAvaCityById when that lookup succeeds.
        WeatherBean.UpdateCityBean cityBean = null;
        Cursor cursor = null;
        try {
            String selection = "_id = ?";
            final String[] selectionArgs = new String[]{id + ""};
            cursor = context.getContentResolver().query(
                    CitiesContract.contentUri, CitiesContract.columns,
                    selection, selectionArgs, null);
            if (cursor != null) {
                final List<WeatherBean.UpdateCityBean> cities = parseUpdateCities(cursor);
                if (cities != null && cities.size() > 0) {
                    cityBean = cities.get(0);

                    WeatherBean.AvaCityBean city = queryAvaCityById(context, cityBean.getCityId());

                    if (city != null) {

                        String name = city.getCityName();
                        cityBean.setCityName(name);

                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "queryCity exception : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cityBean;
    }

    /**
     * Query time slot list from provider.
     *
     * @param context       Context
     * @param selection     String
     * @param selectionArgs String[]
     * @return List of TimeSlot
     */
    public List<TimeSlot> queryWidgetList(Context context, String selection, String[] selectionArgs) {

        // Reads columns by name rather than by position, so the order of WidgetsContract.columns
        // does not matter here. A null selection returns every widget row, which is how
        // queryAllWidgets calls it. Failures give an empty or partly filled list.
        List<TimeSlot> widgets = new ArrayList<TimeSlot>();

        Cursor cursor = null;

        try {
            cursor = queryWidgetCursor(context, selection, selectionArgs);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    TimeSlot widget = new TimeSlot();
                    widget.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    widget.setId((long) cursor.getInt(cursor.getColumnIndex("update_id")));
                    widget.setWidgetId(cursor.getInt(cursor.getColumnIndex("widget_id")));
                    widget.setWidgetType(cursor.getInt(cursor.getColumnIndex("type")));

                    widgets.add(widget);
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "query widget exception : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        return widgets;
    }

    /**
     * Save alert condition bean.
     *
     * @param cityDetail CityDetail
     */
    public void saveAlert(CityDetail cityDetail) {
        // Works as an upsert keyed by city row id and file id: if any row already has that pair,
        // all such rows are updated; otherwise a new row is inserted. The existence check and the
        // write are separate provider calls. The sort order does not affect the result, because
        // only whether a row exists is used.
        if (null != cityDetail) {

            Cursor cursor = null;
            try {
                ContentValues values = buildAlertValues(cityDetail);

                String[] selectionArgs = new String[]{cityDetail.getId() + "", cityDetail.getFileId()};

                cursor = mResolver.query(AlertsContract.contentUri, AlertsContract.columns,
                        "update_id = ? and fileid = ?",
                        selectionArgs,
                        "pubdate desc");

                if (cursor != null && cursor.moveToFirst()) {
                    mResolver.update(AlertsContract.contentUri, values, "update_id = ? and fileid = ?",
                            selectionArgs);
                } else {
                    mResolver.insert(AlertsContract.contentUri, values);
                }

            } catch (Exception e) {
                Log.e(TAG, "insertAlert  exception : " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
    }

    /**
     * See if data base exists special city id.
     *
     * @param cityId long
     * @return boolean
     */
    public boolean existsUpdateCity(long cityId) {
        // Matches the city_id column, which holds the catalogue id, not the row _id. Returns true
        // as soon as any saved row refers to that city.
        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(CitiesContract.contentUri,
                    new String[]{"_id"},
                    "city_id = ?",
                    new String[]{cityId + ""}, null);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            Log.e("WeatherDatabaseHelper", e.getMessage() + "");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Get next order for city insert or update.
     *
     * @param context Context
     * @return int
     */
    public int getNextOrderBy(Context context) {
        // One more than the current maximum, so an empty table gives 1 and a maximum of 4 gives 5.
        return (getMaxOrderBy(context) + 1);
    }

    /**
     * Get city version by city name.
     *
     * @param name String
     * @return int
     */
    public int getCityVersionByName(String name) {
        // Returns the int at position 2 of VersionTableColumns.COLUMNS for the first row whose
        // name matches. The result is -1 when no row matches or the query fails.
        int version = -1;
        Cursor cursor = null;
        try {
            String selection = "name = ? ";
            String[] selectionArgs = new String[]{name};

            cursor = mContext.getContentResolver().query(VersionTableColumns.CONTENT_URI, VersionTableColumns.COLUMNS, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                version = cursor.getInt(2);
            }

        } catch (Exception e) {
            Log.e(TAG, "getCityVersionByName exception : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return version;
    }

    /**
     * Query update city bean by id.
     *
     * @param cityId long
     * @return UpdateCityBean
     */
    public WeatherBean.UpdateCityBean queryUpdateCityWithName(long cityId) {
        // Despite the parameter name, the selection matches the row _id. The name is resolved
        // through getCityNames from the locale table, whereas queryUpdateCityById takes it from
        // the catalogue. The loop returns on its first element, so only the first row is used. The
        // result is null when no row matches.
        Cursor cursor = null;
        try {
            String selection = "_id = ?";
            final String[] selectionArgs = new String[]{cityId + ""};
            cursor = mResolver.query(CitiesContract.contentUri, CitiesContract.columns,
                    selection, selectionArgs, null);
            if (cursor != null) {
                List<WeatherBean.UpdateCityBean> cities = parseUpdateCities(cursor);
                if (cities != null && cities.size() > 0) {
                    Map<Long, String> localeMap = getCityNames(new long[]{cities.get(0).getCityId()});
                    for (WeatherBean.UpdateCityBean cityBean : cities) {
                        cityBean.setCityName(localeMap.get(cityBean.getCityId()));
                        return cityBean;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getCityNameByCityId  exception : " + e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * getLocaleMap.
     *
     * @return Map<String, String>
     */
    public Map<String, String> getLocaleMap() {
        // Maps position 1 to position 3 of WeatherLocaleColumns.COLUMNS. When two rows share a
        // key, the later row overwrites the earlier one.
        Map<String, String> localeMap = new HashMap<String, String>();

        Cursor cursor = null;
        try {
            cursor = queryAllLocales();
            if (cursor == null) {
                // Throwing here sends a null cursor into the catch block, so that case also ends
                // with an empty map.
                throw new IllegalArgumentException("cursor length is zero , please check !");
            }

            while (cursor.moveToNext()) {
                String key = cursor.getString(1);
                String desc = cursor.getString(3);
                localeMap.put(key, desc);
            }
        } catch (Exception e) {
            Log.e(TAG, "getCityNameByCityId  exception : " + e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return localeMap;
    }

    /**
     * getCityNames.
     *
     * @param cityIds long[]
     * @return Map<Long, String>
     */
    public Map<Long, String> getCityNames(final long[] cityIds) {
        // Builds the same inlined OR chain as queryUpdateCitiesCursor, so {5, 9} queries "city_id
        // = 5 OR city_id = 9". When a city has several locale rows, the last one read overwrites
        // the others in the map. Failures return the map filled so far, possibly empty.
        Map<Long, String> localeMap = new HashMap<Long, String>();
        Cursor cursor = null;

        try {
            StringBuilder builder = new StringBuilder();
            if (null != cityIds && cityIds.length > 0) {
                for (int i = 0; i < cityIds.length; i++) {
                    builder.append("city_id = " + cityIds[i]);
                    if (i != (cityIds.length - 1)) {
                        builder.append(" OR ");
                    }
                }
            }
            cursor = mResolver.query(CityLocaleColumns.CONTENT_URI, new String[]{"city_id", "name"}, builder.toString(), null, null);

            if (null != cursor) {
                while (cursor.moveToNext()) {
                    localeMap.put(cursor.getLong(0), cursor.getString(1));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getCityNameByCityId  exception : " + e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return localeMap;
    }


    /**
     * Delete widget.
     *
     * @param context  Context
     * @param widgetId int
     */
    public void deleteWidget(Context context, int widgetId) {
        // Removes every row with this widget id. Exceptions from the provider reach the caller.
        context.getContentResolver().delete(WidgetsContract.contentUri, "widget_id = ? ", new String[]{widgetId + ""});
    }

    /**
     * Query the located city's cursor.
     *
     * @return Cursor
     */
    public Cursor queryLocatedCityCursor() {
        // Shared by hasLocatedCity and getLocatedCity. The result is null when the query throws,
        // and the caller must close any cursor returned.
        Cursor cursor = null;
        try {
            String selection = "flag = ?";
            // Flagged cities are those whose flag column equals FLAG_LOCATION.
            final String[] selectionArgs = new String[]{String.valueOf(WeatherBean.UpdateCityBean.FLAG_LOCATION)};
            cursor = mResolver.query(
                    CitiesContract.contentUri, CitiesContract.columns,
                    selection, selectionArgs, null);
        } catch (Exception e) {
            Log.e(TAG, "queryCity by name exception : " + e.getMessage());
        }
        return cursor;
    }

    /**
     * Get widget by widget id.
     *
     * @param context  Context
     * @param widgetId int
     * @return TimeSlot
     */
    public TimeSlot getWidget(Context context, int widgetId) {
        // Returns the first matching row, or null when the widget id has no row or the query
        // failed.
        List<TimeSlot> widgets = queryWidgetList(context, "widget_id = ? ", new String[]{widgetId + ""});
        if (null != widgets && widgets.size() > 0) {
            return widgets.get(0);
        }
        return null;
    }

    /**
     * Get update cities by city id.
     *
     * @param cityId long
     * @return List of UpdateCityBean
     */
    public List<WeatherBean.UpdateCityBean> getUpdateCitiesById(final long cityId) {
        // Matches on city_id, so the list can contain several saved rows that refer to the same
        // catalogue city. Any empty result comes back as an empty list, not null.
        List<WeatherBean.UpdateCityBean> beanList = getUpdateCities(new long[]{cityId});
        if (null != beanList && beanList.size() > 0) {
            return beanList;
        }
        return new ArrayList<WeatherBean.UpdateCityBean>();
    }

    /**
     * Query the hot cities of the catalogue.
     *
     * @param context Context
     * @return List of AvaCityBean
     */
    public List<WeatherBean.AvaCityBean> queryHotAvaCities(Context context) {
        // Uses a separate URI and a three-column projection: 0 city id, 1 cma code, 2 name. Parent
        // id and flag are not read, so they keep the bean's defaults.
        List<WeatherBean.AvaCityBean> cities = new ArrayList<WeatherBean.AvaCityBean>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    CityColumns.HOT_CITIES_URI,
                    new String[]{"city_id", "cma_code", "name"},
                    null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    WeatherBean.AvaCityBean avaCityBean = new WeatherBean.AvaCityBean();
                    avaCityBean.setId(cursor.getInt(0));
                    avaCityBean.setCmaCode(cursor.getString(1));
                    avaCityBean.setCityName(cursor.getString(2));
                    cities.add(avaCityBean);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "query hot cities exception : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return cities;
    }

    /**
     * Check weather locale exists or not.
     *
     * @param code String
     * @return Boolean
     */
    public boolean isLocaleExists(String code) {
        // True when at least one locale row has this code. A query failure is logged and gives
        // false.
        Cursor cursor = null;
        try {

            String selection = "code = ? ";
            String[] selectionArgs = new String[]{code};
            cursor = mContext.getContentResolver().query(WeatherLocaleColumns.CONTENT_URI, WeatherLocaleColumns.COLUMNS, selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "checkWeatherLocaleExit exception : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Query forecast cursor from provider.
     *
     * @param cityId long
     * @return Cursor
     */
    public Cursor queryForecastCursor(long cityId) {
        Cursor cursor = null;
        try {
            // The city id is appended as a path segment and no selection is passed, so filtering
            // by city is left to the provider. Rows come back in ascending _id order. The result
            // is null when the query throws.
            final Uri forecastUri = Uri.parse(ForecastsContract.contentUri + "/" + cityId);
            cursor = mResolver.query(forecastUri, ForecastsContract.columns, null, null, "_id");
        } catch (Exception e) {
            Log.e(TAG, "getForeCastByCityId  exception : " + e.getMessage());
        }
        return cursor;
    }

    /**
     * Query all widgets from provider.
     *
     * @param context Context
     * @return List of TimeSlot
     */
    public List<TimeSlot> queryAllWidgets(final Context context) {
        // A null selection makes queryWidgetList return every widget row.
        return queryWidgetList(context, null, null);
    }

    /**
     * Whether a located city is saved.
     *
     * @return boolean
     */
    public boolean hasLocatedCity() {
        // True when at least one saved city carries the location flag. A query failure is printed
        // and gives false.
        boolean result = false;
        Cursor cursor = null;

        try {
            cursor = queryLocatedCityCursor();
            if (cursor != null) {
                //if has finded
                if (cursor.getCount() > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Query alert cursor from database.
     *
     * @param cityId long
     * @return Cursor
     */
    public Cursor queryAlertCursor(long cityId) {
        Cursor cursor = null;
        try {
            // Filtered by city through the URI path and sorted by pubdate, newest first. The
            // result is null when the query throws.
            final Uri alertUri = Uri.parse(AlertsContract.contentUri + "/" + cityId);
            cursor = mResolver.query(alertUri, AlertsContract.columns, null, null, "pubdate desc");
        } catch (Exception e) {
            Log.e(TAG, "getAlertsByCityId  exception : " + e.getMessage());
        }
        return cursor;
    }

    /**
     * Get the located city.
     *
     * @return UpdateCityBean
     */
    public WeatherBean.UpdateCityBean getLocatedCity() {
        // Returns the first located row with the name stored in the cities table; no locale or
        // catalogue lookup is made. The result is null when none exists or the query fails.
        WeatherBean.UpdateCityBean cityBean = null;
        Cursor cursor = null;
        try {
            cursor = queryLocatedCityCursor();
            if (cursor != null) {
                List<WeatherBean.UpdateCityBean> cities = parseUpdateCities(cursor);
                if (cities != null && cities.size() > 0) {
                    cityBean = cities.get(0);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "queryCity by name exception : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cityBean;
    }

    /**
     * Query current condition cursor from provider.
     *
     * @param cityId long
     * @return Cursor
     */
    public Cursor queryCurrentConditionCursor(long cityId) {
        Cursor cursor = null;
        try {
            // The city id is passed as a path segment. Sorting by _id means getCurrentWeather's
            // moveToFirst reads the row with the lowest id for the city.
            final Uri currentConditionUri = Uri.parse(CurrentConditionsContract.contentUri + "/" + cityId);
            cursor = mResolver.query(currentConditionUri, CurrentConditionsContract.columns, null, null, "_id");
        } catch (Exception e) {
            Log.e(TAG, "getCurrentConByCityId  exception : " + e.getMessage());
        }
        return cursor;
    }

    /**
     * Get weather info by city id.
     *
     * @param cityId long
     * @return CityWeather
     */
    public CityWeather getWeatherInfo(long cityId) {
        // The full read: current weather together with forecasts and alerts.
        return buildWeatherInfo(cityId, true);
    }

    /**
     * Get current weather by id.
     *
     * @param cityId long
     * @return CurrentWeather
     */
    public CurrentWeather getCurrentWeather(long cityId) {
        // Returns null when no current row exists or reading fails; the log line uses an empty
        // tag. The position numbers refer to CurrentConditionsContract.columns, not to the put
        // order in buildCurrentWeatherValues, because ContentValues keeps no column order.
        Cursor cursor = null;
        CurrentWeather cityWeather = null;
        try {
            cursor = queryCurrentConditionCursor(cityId);
            if (cursor != null && cursor.moveToFirst()) {
                cityWeather = new CurrentWeather();
                // Position 1 holds the city row id, 8 to 14 hold the index texts with the UV grade
                // at 9, and 15 and 16 hold the two pollution readings as ints.
                cityWeather.setId(cursor.getLong(1));

                cityWeather.setClothIndex(cursor.getString(8));
                cityWeather.setCarWashIndex(cursor.getString(10));
                cityWeather.setTravelIndex(cursor.getString(11));

                cityWeather.setComfortIndex(cursor.getString(12));
                cityWeather.setSportIndex(cursor.getString(13));

                cityWeather.setAiringIndex(cursor.getString(14));
                cityWeather.setUvGrade(cursor.getString(9));
                cityWeather.setPm25(cursor.getInt(15));
                cityWeather.setPm10(cursor.getInt(16));

                // Positions 2 to 7 give the code, temperature, humidity, wind level, wind
                // direction and update time.
                int code = cursor.getInt(2);

                String temperature = cursor.getString(3);
                long updateTime = cursor.getLong(7);
                String humidity = cursor.getString(4);
                String windLevel = cursor.getString(5);
                String windDirection = cursor.getString(6);

                cityWeather.setCode(code);
                cityWeather.setUpdateTime(updateTime);
                cityWeather.setTemperature(temperature);
                cityWeather.setHumidity(humidity);
                cityWeather.setWindDirection(windDirection);
                cityWeather.setWindLevel(windLevel);
            }
        } catch (Exception e) {
            Log.e("", e.getMessage() + "");
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return cityWeather;
    }

    /**
     * Get forecasts by city id.
     *
     * @param cityId long
     * @return List of DailyWeather
     */
    public List<DailyWeather> getForecasts(long cityId) {
        // Returns null, not an empty list, when no cursor could be obtained or parsing threw. A
        // city with no stored forecasts gives an empty list.
        Cursor cursor = null;
        List<DailyWeather> forecastBeans = null;
        try {
            cursor = queryForecastCursor(cityId);
            if (cursor != null) {
                forecastBeans = parseForecasts(cursor);
            }
        } catch (Exception e) {
            Log.e("", "createWeatherForecast " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return forecastBeans;
    }

    /**
     * getAlertsByCityId.
     *
     * @param cityId long
     * @return List of CityDetail
     */
    public List<CityDetail> getAlerts(long cityId) {
        // Returns null when no cursor could be obtained or parsing threw, and an empty list when
        // the city has no alerts. Alerts keep the newest-first order from queryAlertCursor.
        Cursor cursor = null;
        List<CityDetail> alertsConditionBeans = null;
        try {
            cursor = queryAlertCursor(cityId);
            if (cursor != null) {
                alertsConditionBeans = parseAlerts(cursor);
            }
        } catch (Exception e) {
            Log.e("", "createAlertsCondition " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return alertsConditionBeans;
    }

    /**
     * Check city exists or not.
     *
     * @param cityId long
     * @return boolean
     */
    public boolean hasCity(long cityId) {
        // Checks the catalogue of available cities, not the saved cities, and uses the stored
        // context. A failed lookup also reports false.
        boolean hasCity = false;
        WeatherBean.AvaCityBean city = queryAvaCityById(mContext, cityId);
        if (city != null) {
            hasCity = true;
        }

        return hasCity;
    }


}
