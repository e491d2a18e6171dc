/*
 * Reads and writes air-quality data kept by content providers. It handles a JSON record and a
 * position for each update_id in the PMInfoContract table, position rows for each city, locale
 * names for each position, and two index columns on current conditions. getInstance stores the
 * context and ContentResolver in static fields that the other methods use, so it must run before
 * any query. Position loading runs getChildPositions, then loadPositions with queryPositionsByCity
 * and readPositions, then one getPositionNames lookup to attach names. Saves go through upsert,
 * and failures inside the try blocks are logged or printed and become null or empty results
 * instead of exceptions.
 */
package com.calrelix.weather.pm;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.calrelix.weather.pm.bean.PMInfo;
import com.calrelix.weather.pm.bean.PMPosition;
import com.calrelix.weather.providers.CityColumns;
import com.calrelix.weather.providers.CurrentConditionsContract;
import com.calrelix.weather.providers.PmLocaleColumns;
import com.calrelix.weather.providers.PmPositionColumns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PMInfoDao {
    private static final String logTag = PMInfoDao.class.getSimpleName();
    private static volatile PMInfoDao instance = null;

    /**
     * Static and overwritten on every getInstance call, so all callers use whichever context was
     * passed last.
     */
    private static Context context;
    /**
     * Null until getInstance first runs; upsert returns early in that case, and the other queries
     * fail inside their try blocks.
     */
    private static ContentResolver resolver;

    /**
     * Creates the instance lazily on first use, then on every call replaces the shared context and
     * resolver with those of the given context.
     */
    public static PMInfoDao getInstance(Context context) {
        if (instance == null) {
            instance = new PMInfoDao();
        }
        PMInfoDao.context = context;
        PMInfoDao.resolver = context.getContentResolver();
        return instance;
    }

    /**
     * Maps each remaining row to a PMPosition with column 0 as its id and column 1 as its city id,
     * so PmPositionColumns.COLUMNS must keep that order. A null cursor gives an empty list, and
     * the cursor is left open for the caller to close.
     */
    private List<PMPosition> readPositions(Cursor cursor) {
        List<PMPosition> positions = new ArrayList<PMPosition>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                PMPosition position = new PMPosition();

                position.setId(cursor.getLong(0));
                position.setCityId(cursor.getLong(1));

                positions.add(position);
            }
        }
        return positions;
    }

    /**
     * Position 0 makes queryPmInfo match on update_id alone, so this returns the first stored
     * record for the city whatever its position.
     */
    public PMInfo getPmInfo(long cityId) {
        return this.queryPmInfo(cityId, 0);
    }

    /**
     * Loads the positions of the given cities, with names taken from the locale table.
     */
    public List<PMPosition> loadPositions(long[] cityIds) {
        List<PMPosition> positionBeans = new ArrayList<PMPosition>();
        Cursor cursor = null;
        try {
            cursor = queryPositionsByCity(cityIds);
            if (cursor != null) {
                List<PMPosition> positions = readPositions(cursor);
                if (null != positions && positions.size() > 0) {
                    // Collects every position id so that all names come from one locale query
                    // instead of one query per position. A position with no locale row gets a null
                    // name. Example: positions 11 and 12 give the selection position_id = 11 OR
                    // position_id = 12.
                    long[] positionIds = new long[positions.size()];
                    for (int i = 0; i < positions.size(); i++) {
                        positionIds[i] = positions.get(i).getId();
                    }
                    Map<Long, String> locales = this.getPositionNames(positionIds);
                    for (PMPosition pmPosition : positions) {
                        String name = locales.get(pmPosition.getId());
                        pmPosition.setPositionName(name);
                        positionBeans.add(pmPosition);
                    }
                }
            }
        } catch (Exception e) {
            // On any failure the error is only logged and the list built so far is returned.
            Log.e(logTag, "getPMPositionBeans : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return positionBeans;
    }

    public void updateIndexes(long cityId, int apiIndexValue, int pmIndexValue) {
        // Targets the current-conditions row of one city by appending its id as the last path
        // segment of the contract URI.
        Uri uri = CurrentConditionsContract.contentUri.buildUpon().appendPath("" + cityId).build();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ContentValues values = new ContentValues();
        // A value of 0 is stored as -1, so 0 is never written to either column. Example:
        // apiIndexValue 0 and pmIndexValue 75 store api_index -1 and pm_index 75.
        values.put("pm_index", (pmIndexValue != 0) ? pmIndexValue : -1);
        values.put("api_index", (apiIndexValue != 0) ? apiIndexValue : -1);
        ops.add(ContentProviderOperation.newUpdate(uri).withValues(values).build());
        try {
            // Runs as a one-operation batch on the provider authority; remote and apply failures
            // are printed and not passed to the caller.
            context.getContentResolver().applyBatch("com.calrelix.weather.provider", ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only update_id and position_id, keyed by update_id, so a later saveContent for the
     * same id fills the content column of the same row instead of adding another.
     */
    void savePositionId(long updateId, long positionId) {
        final String where = "update_id = ? ";
        final String[] argus = new String[]{"" + updateId};

        ContentValues cv = new ContentValues();
        cv.put("update_id", updateId);
        cv.put("position_id", positionId);

        upsert(updateId, cv, where, argus);
    }

    /**
     * Looks for a row matching the selection. If there is none it inserts the values as a new row,
     * otherwise it updates every matching row with them.
     */
    void upsert(long updateId, ContentValues updates, String where, String[] argus) {
        final String[] PROJECTION = { "_id" };

        Cursor cursor = null;
        try {
            if (resolver == null) {
                return;
            }

            cursor = resolver.query(PMInfoContract.CONTENT_URI, PROJECTION, where, argus, null);
            // A null cursor is treated like an empty result and leads to an insert.
            if (null == cursor || !cursor.moveToFirst()) {
                resolver.insert(PMInfoContract.CONTENT_URI, updates);
            } else {
                resolver.update(PMInfoContract.CONTENT_URI, updates, where, argus);
            }
        } catch (Exception e) {
            Log.e(logTag, "Save pm fail : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Stores the JSON text that queryPmInfo later parses with Gson, upserted on the same update_id
     * key as savePositionId.
     */
    void saveContent(long updateId, String content) {
        final String where = "update_id = ? ";
        final String[] argus = new String[]{"" + updateId};

        ContentValues cv = new ContentValues();
        cv.put("update_id", updateId);
        cv.put("content", content);

        upsert(updateId, cv, where, argus);
    }

    /**
     * Matches update_id against the city id, and also position_id when positionId is non-zero, and
     * reads only the first matching row. Returns null when no row matches, the content is empty,
     * or any step throws.
     */
    public PMInfo queryPmInfo(long cityId, long positionId) {
        String where = null;
        String[] args = null;
        if (positionId == 0) {
            where = "update_id = ?";
            args = new String[]{"" + cityId};
        } else {
            where = "update_id = ? and position_id = ?";
            args = new String[]{"" + cityId, "" + positionId};
        }
        Cursor cursor = null;
        PMInfo pmInfo = null;
        try {
            cursor = resolver.query(PMInfoContract.CONTENT_URI
                , PMInfoContract.PROJECTION, where, args, null);
            if (cursor != null && cursor.moveToNext()) {
                cursor.getString(0);
                // Column 3 holds the JSON and column 2 the position id, so
                // PMInfoContract.PROJECTION must keep that order.
                String content = cursor.getString(3);
                long mPositionId = cursor.getLong(2);
                if (!TextUtils.isEmpty(content)) {
                    Gson gson = new Gson();
                    pmInfo = gson.fromJson(content, PMInfo.class);
                    // City and position come from the arguments and the row, replacing whatever
                    // the JSON carried in those fields.
                    pmInfo.setCityId(cityId);
                    pmInfo.setPositionId(mPositionId);
                }
            }
        } catch(Exception e) {
            Log.e(logTag, "get pm info", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pmInfo;
    }

    /**
     * Collects the city itself plus every city whose parent_id is that city, ordered by _id, then
     * loads the positions of all of them. The result is never null.
     */
    public List<PMPosition> getChildPositions(long cityId) {
        long[] cityIds = null;
        Cursor cursor = context.getContentResolver().query(CityColumns.AVAILABLE_CITIES_URI,
                CityColumns.COLUMNS, "parent_id = ? OR available_cities._id = ?", new String[] {
                        cityId + "", cityId + ""
                }, "_id");
        try {
            if (null != cursor) {
                cityIds = new long[cursor.getCount()];
                int i = 0;
                while (cursor.moveToNext()) {
                    // Reads column 0 of CityColumns.COLUMNS as the city id; the array was sized
                    // from getCount before the loop.
                    cityIds[i] = cursor.getInt(0);
                    i++;
                }
            }
        } catch (Exception e) {
            Log.e(logTag, "query content exception : " + e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        // If the city query returned no cursor, cityIds is still null here and
        // queryPositionsByCity builds an empty selection.
        List<PMPosition> positions = loadPositions(cityIds);
        if (positions == null || positions.size() <= 0) {
            positions = new ArrayList<PMPosition>();
        }
        return positions;
    }

    /**
     * Builds one OR selection over all ids, reads column 1 as the position id and column 3 as the
     * name, and returns them as a map. If two rows share a position id, the later row's name wins;
     * failures are logged and return whatever was mapped so far.
     */
    public Map<Long, String> getPositionNames(long[] positionIds) {
        Cursor cursor = null;
        Map<Long, String> locales = new HashMap<Long, String>();
        try {
            StringBuilder where = new StringBuilder();
            if (positionIds != null && positionIds.length > 0) {
                for (int i = 0; i < positionIds.length; ++i) {
                    where.append ("position_id = " + positionIds[i]);
                    if (i != positionIds.length - 1) {
                        where.append (" OR ");
                    }
                }
            }
            cursor = resolver.query (
                    PmLocaleColumns.CONTENT_URI
                    , PmLocaleColumns.COLUMNS
                    , where.toString()
                    , null
                    , null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long posId = cursor.getLong (1);
                    String localeName = cursor.getString (3);
                    locales.put (posId, localeName);
                }
            }
        } catch(Exception e) {
            Log.e(logTag, "getPositionNameByPositionIds  exception : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return locales;
    }

    /**
     * Returns an open cursor over the position row with this _id, or null on failure; the caller
     * must close it, as hasPosition does.
     */
    public Cursor queryPosition(long id) {
        Cursor cursor = null;
        try {
            String where = "_id = ?";
            String[] args = new String[] { "" + id };
            cursor = resolver.query(
                    PmPositionColumns.CONTENT_URI
                    , PmPositionColumns.COLUMNS
                    , where
                    , args
                    , "_id");
        } catch (Exception e) {
            Log.e(logTag, "query pmposition exception : " + e.getMessage());
        }
        return cursor;
    }

    /**
     * Builds a selection such as city_id = 5 OR city_id = 7 for ids [5, 7] and returns the
     * positions sorted by _id. A null or empty array leaves the selection empty, and the caller
     * owns the cursor, which is null on failure.
     */
    public Cursor queryPositionsByCity(long[] cityIds) {
        Cursor cursor = null;
        try {
            StringBuilder where = new StringBuilder();
            if (cityIds != null && cityIds.length > 0) {
                for (int i = 0; i < cityIds.length; ++i) {
                    where.append ("city_id = " + cityIds[i]);
                    if (i != cityIds.length - 1) {
                        where.append (" OR ");
                    }
                }
            }
            cursor = resolver.query (
                    PmPositionColumns.CONTENT_URI
                    , PmPositionColumns.COLUMNS
                    , where.toString()
                    , null
                    , "_id");
        } catch (Exception e) {
            Log.e(logTag, "query pmposition exception : " + e.getMessage());
        }
        return cursor;
    }

    /**
     * True only when a row with this _id exists; the cursor is closed in both cases.
     */
    public boolean hasPosition(long id) {
        boolean has = false;
        Cursor cursor = queryPosition (id);
        if (cursor != null && cursor.getCount() > 0) {
            has = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return has;
    }
}
