/*
 * Keeps three local reference tables in step with server change feeds: weather code locale names,
 * available cities and PM positions. checkForUpdates runs at most once every two hours and calls
 * the three syncs in turn. Each sync reads the table's stored version, fetches the changes made
 * since then, sorts them by version and turns each into insert, update or delete operations
 * through an apply method. It then appends a version-row update for the newest version and applies
 * the whole list as one content-provider batch. batchExists is shared by the apply methods and
 * cleared at the start of each sync.
 */
package com.calrelix.weather.service;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.calrelix.http.HttpClient;
import com.calrelix.http.HttpException;
import com.calrelix.weather.R;
import com.calrelix.weather.WeatherApplication;
import com.calrelix.weather.bean.CityVersionBeanArrays;
import com.calrelix.weather.bean.CityVersionBeanArrays.CityLocaleVo;
import com.calrelix.weather.bean.CityVersionBeanArrays.CityVersionBean;
import com.calrelix.weather.bean.PMVersionBeanArray;
import com.calrelix.weather.bean.PMVersionBeanArray.PMPositionBean;
import com.calrelix.weather.bean.PMVersionBeanArray.PMPositionLocaleVo;
import com.calrelix.weather.bean.PMVersionBeanArray.PMPositionVo;
import com.calrelix.weather.bean.WeatherVersionBeanArray;
import com.calrelix.weather.bean.WeatherVersionBeanArray.WeatherLocaleVo;
import com.calrelix.weather.bean.WeatherVersionBeanArray.WeatherVersionBean;
import com.calrelix.weather.pm.PMInfoDao;
import com.calrelix.weather.providers.CitiesContract;
import com.calrelix.weather.providers.CityColumns;
import com.calrelix.weather.providers.CityLocaleColumns;
import com.calrelix.weather.providers.PmLocaleColumns;
import com.calrelix.weather.providers.PmPositionColumns;
import com.calrelix.weather.providers.VersionTableColumns;
import com.calrelix.weather.providers.WeatherDataStore;
import com.calrelix.weather.providers.WeatherLocaleColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

public class VersionUpdater {

	private static final String TAG = VersionUpdater.class.getSimpleName();

	private Context context;

	private HttpClient httpClient;

	private WeatherDataStore weatherDb;
	
	private PMInfoDao pmPositionDao;

	/**
	 * The three comparators sort a fetched change list ascending by version, so its last element
	 * holds the version that is stored.
	 */
	private Comparator<PMVersionBeanArray.PMPositionBean> pmPositionComparator = new PmPositionVersionComparator(
			this);

	private Comparator<WeatherVersionBeanArray.WeatherVersionBean> weatherVersionComparator = new WeatherVersionComparator(
			this);

	private Comparator<CityVersionBeanArrays.CityVersionBean> cityVersionComparator = new CityVersionComparator(
			this);

	// Existence as left by the changes already queued in the batch being built.
	private final HashMap<String, Boolean> batchExists = new HashMap<String, Boolean>();

	/**
	 * Returns the existence recorded by an earlier change in the current batch, otherwise the
	 * stored existence passed in. Example: a feed adds and then deletes city 5, which is not in
	 * the database; the add records true, so the delete sees true and is queued too. Keys from
	 * different tables never meet, because each sync clears the map first.
	 */
	private boolean existsInBatch(String key, boolean storedExists) {
		Boolean pending = batchExists.get(key);
		return pending != null ? pending.booleanValue() : storedExists;
	}

	public VersionUpdater(Context context) {
		this.context = context;
		weatherDb = WeatherDataStore.getInstance(context);
		pmPositionDao = PMInfoDao.getInstance(context);
		httpClient = new HttpClient();
	}

	/**
	 * Builds an update of the version-table row whose name equals tableName. Because it is an
	 * update and not an insert, it writes only a row that already exists.
	 */
	private ContentProviderOperation newVersionUpdate(String tableName,
			int version) {
		ContentValues cv = new ContentValues();
		cv.put("name", tableName);
		cv.put("version", version);

		ContentProviderOperation op = ContentProviderOperation
				.newUpdate(VersionTableColumns.CONTENT_URI).withValues(cv)
				.withSelection("name = ?" ,
						new String[] { tableName + "" }).build();

		return op;
	}

	/**
	 * Maps a city locale record onto its table's columns, including its own _id, so an insert
	 * keeps the server id and an update rewrites _id with the same value.
	 */
	private ContentValues cityLocaleValues(CityLocaleVo vo) {
		ContentValues cv = new ContentValues();
		cv.put("_id", vo.getId());
		cv.put("city_id", vo.getCityId());
		cv.put("locale_id", vo.getLocaleId());
		cv.put("name", vo.getName());

		return cv;
	}

	/**
	 * Reads the bean's nested city record without a null check, so each city change must carry
	 * one.
	 */
	private ContentValues cityValues(CityVersionBean vo) {
		ContentValues cv = new ContentValues();
		cv.put("_id", vo.getCityVo().getId());
		cv.put("city_name", vo.getCityVo().getCityName());
		cv.put("cma_code", vo.getCityVo().getCmaCode());
		cv.put("parent_id", vo.getCityVo().getParentId());
		cv.put("flag", vo.getCityVo().getFlag());

		return cv;
	}

	private ContentValues pmPositionValues(PMPositionBean vo) {
		ContentValues cv = new ContentValues();
		cv.put("_id", vo.getEnvPositionsVo().getId());
		cv.put("area_name", vo.getEnvPositionsVo().getAreaName());
		cv.put("position_name", vo.getEnvPositionsVo().getPositionName());
		cv.put("city_id", vo.getEnvPositionsVo().getCityId());

		return cv;
	}

	private ContentValues pmPositionLocaleValues(PMPositionLocaleVo vo) {
		ContentValues cv = new ContentValues();
		cv.put("_id", vo.getId());
		cv.put("position_id", vo.getPositionId());
		cv.put("locale_id", vo.getLocaleId());
		cv.put("name", vo.getName());

		return cv;
	}

	/**
	 * The code column comes from the parent change, so all locale rows of one code share it and
	 * can be deleted together by code.
	 */
	private ContentValues weatherLocaleValues(String key, WeatherLocaleVo vo) {
		ContentValues cv = new ContentValues();
		cv.put("_id", vo.getId());
		cv.put("locale_id", vo.getLocaleId());
		cv.put("name", vo.getName());
		cv.put("code", key);

		return cv;
	}

	/**
	 * Action 1 inserts the city and its locale rows when absent, 2 updates them when present, 3
	 * deletes them when present, and any other action is ignored. Existence comes from
	 * existsInBatch, so earlier changes to the same id in this feed count.
	 */
	private void applyCityChange(ArrayList<ContentProviderOperation> operations,
			CityVersionBean bean) {

		// check this city exists or not
		String cityKey = bean.getCityVo().getId() + "";
		boolean hasThisCity = existsInBatch(cityKey, weatherDb.hasCity(bean.getCityVo().getId()));
		switch (bean.getAction()) {
		case 1:
			if (!hasThisCity) {
				// Recorded before queueing, so a later update or delete of the same id in this
				// feed is applied and a repeated add is skipped.
				batchExists.put(cityKey, Boolean.TRUE);
				// add the city
				ContentProviderOperation.Builder builder = ContentProviderOperation
						.newInsert(CityColumns.AVAILABLE_CITIES_URI)
						.withValues(cityValues(bean));
				operations.add(builder.build());

				// add the city's locale
				for (CityLocaleVo cl : bean.getCityVo().getLocaleVos()) {
					builder = ContentProviderOperation.newInsert(
							CityLocaleColumns.CONTENT_URI).withValues(
							cityLocaleValues(cl));
					operations.add(builder.build());
				}
			}
			break;
		case 2:
			if (hasThisCity) {
				// update city info
				ContentProviderOperation.Builder builder = ContentProviderOperation
						.newUpdate(CityColumns.AVAILABLE_CITIES_URI)
						.withValues(cityValues(bean))
						.withSelection("_id = ?",
								new String[] { bean.getCityVo().getId() + "" });
				operations.add(builder.build());

				// update city's locales' info
				for (CityLocaleVo cl : bean.getCityVo().getLocaleVos()) {
					// Locale rows are matched by their own ids, so an update does not insert a
					// locale that is not stored yet.
					builder = ContentProviderOperation.newUpdate(
							CityLocaleColumns.CONTENT_URI).withValues(
							cityLocaleValues(cl));
					builder.withSelection("_id = ?",
							new String[] { cl.getId() + "" });
					operations.add(builder.build());
				}
			}
			break;
		case 3:
			if (hasThisCity) {
				// Recorded as gone, so a later add of this id in the same feed inserts it again.
				batchExists.put(cityKey, Boolean.FALSE);
				// delete city info
				ContentProviderOperation.Builder builder = ContentProviderOperation
						.newDelete(CityColumns.AVAILABLE_CITIES_URI)
						.withSelection("_id = ?",
								new String[] { bean.getCityId() + "" });
				operations.add(builder.build());

				// delete city's locales' info
				builder = ContentProviderOperation
						.newDelete(CityLocaleColumns.CONTENT_URI)
						.withSelection("city_id = ?",
								new String[] { bean.getCityId() + "" });
				operations.add(builder.build());
				
				//delete subscribed city
				context.getContentResolver().delete(CitiesContract.contentUri, "city_id = ?", new String[]{bean.getCityId() + ""});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the same action scheme as cities, for PM positions and their locale rows.
	 */
	private void applyPmPositionChange(
			ArrayList<ContentProviderOperation> operations, PMPositionBean bean) {

		PMPositionVo positionBean = bean.getEnvPositionsVo();
		// A change without a position record is skipped whatever its action, including deletes.
		if(positionBean == null) return;
		
		String positionKey = positionBean.getId() + "";
		boolean has = existsInBatch(positionKey, pmPositionDao.hasPosition(positionBean.getId()));
		
		switch (bean.getAction()) {
		case 1:
			//check PM position this bean, if it is not exist, insert it
			if(!has) {
				batchExists.put(positionKey, Boolean.TRUE);
				// add PM position info
				ContentProviderOperation.Builder builder1 = ContentProviderOperation.
						newInsert(PmPositionColumns.CONTENT_URI)
						.withValues(pmPositionValues(bean));
				operations.add(builder1.build());
				
				//add PM locale info
				for(PMPositionLocaleVo value : bean.getEnvPositionsVo().getLocaleVos()) {
					ContentProviderOperation.Builder b = ContentProviderOperation.
							newInsert(PmLocaleColumns.CONTENT_URI).
							withValues(pmPositionLocaleValues(value));
					operations.add(b.build());
				}
			}
			break;
		case 2:
			//check PM position info,  if it is exist, update it
			if(has) {
				ContentProviderOperation.Builder builder1 = ContentProviderOperation
						.newUpdate(PmPositionColumns.CONTENT_URI)
						.withValues(pmPositionValues(bean))
						.withSelection("_id = ?",
								new String[] { bean.getEnvPositionsVo().getId()
										+ "" });
				operations.add(builder1.build());
				
				// update PM position's locales' info
				for (PMPositionLocaleVo cl : bean.getEnvPositionsVo().getLocaleVos()) {
					ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(
							PmLocaleColumns.CONTENT_URI).withValues(
							pmPositionLocaleValues(cl));
					builder.withSelection("_id = ?",
							new String[] { cl.getId() + "" });
					operations.add(builder.build());
				}
			}
			break;
		case 3:
			//delete pm position this bean if the pm position is exist
			if(has) {
				batchExists.put(positionKey, Boolean.FALSE);
				//delete this pmPosition info
				ContentProviderOperation.Builder builder1 = ContentProviderOperation
						.newDelete(PmPositionColumns.CONTENT_URI)
						.withSelection("_id = ?",
								new String[] { bean.getPositionId() + "" });
				operations.add(builder1.build());
				
				// delete PM position's locales info
				ContentProviderOperation.Builder builder = ContentProviderOperation
						.newDelete(PmLocaleColumns.CONTENT_URI)
						.withSelection("position_id = ?",
								new String[] { bean.getPositionId() + "" });
				operations.add(builder.build());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Weather codes have no row of their own, so a code exists when locale rows with that code
	 * exist. An add inserts one locale row per locale, an update rewrites each locale row by its
	 * id, and a delete removes every row with the code.
	 */
	private void applyWeatherChange(
			ArrayList<ContentProviderOperation> operations,
			WeatherVersionBean bean) {
		
		String codeKey = bean.getCode() + "";
		boolean has = existsInBatch(codeKey, weatherDb.isLocaleExists(bean.getCode()));
		switch (bean.getAction()) {
		case 1:
			//add the new codes if it do not exist
			if(!has) {
				batchExists.put(codeKey, Boolean.TRUE);
				WeatherLocaleVo[] values = bean.getCodeVo().getLocaleVos();
				for(WeatherLocaleVo value : values) {
					ContentProviderOperation.Builder b = ContentProviderOperation.
							newInsert(WeatherLocaleColumns.CONTENT_URI).
							withValues(weatherLocaleValues(bean.getCode(), value));
					operations.add(b.build());
				}
			}
			break;
		case 2:
			//update the code info if it exists
			if(has) {
				WeatherLocaleVo[] values = bean.getCodeVo().getLocaleVos();
				for(WeatherLocaleVo value : values) {
					ContentProviderOperation.Builder b = ContentProviderOperation.
							newUpdate(WeatherLocaleColumns.CONTENT_URI).
							withSelection("_id= ?", new String[]{value.getId() + ""}).
							withValues(weatherLocaleValues(bean.getCode(), value));
					operations.add(b.build());
				}
			}
			break;
		case 3:
			//delete the locales if it is exists
			if(has) {
				batchExists.put(codeKey, Boolean.FALSE);
				ContentProviderOperation.Builder b = ContentProviderOperation.
						newDelete(WeatherLocaleColumns.CONTENT_URI).
						withSelection("code= ?", new String[]{bean.getCode() + ""});
				operations.add(b.build());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true when there is nothing to do: a stored version of -1 or an empty or unparsed
	 * feed. Returns false only on an HTTP or batch failure, which keeps checkForUpdates from
	 * saving its time.
	 */
	private synchronized boolean syncPmPositions(String tableName) {
		int localVersion = getLocalVersion(tableName);
		if (localVersion == -1) return true;

		PMPositionBean[] pmPositions = null;
		try {
			pmPositions = fetchPmPositions(localVersion);
		} catch (HttpException e) {
			Log.e(TAG, "HttpException : " + e);
			return false;
		}
		if (pmPositions == null || pmPositions.length <= 0)
			return true;

		// Sorts so changes apply in version order. Example: versions 7, 3, 5 sort to 3, 5, 7, and
		// 7 is written to the version table.
		Arrays.sort(pmPositions, pmPositionComparator);

		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		// Clears the existence left over from an earlier sync, which may hold keys of another
		// table.
		batchExists.clear();
		for (PMPositionBean bean : pmPositions) {
			applyPmPositionChange(operations, bean);
		}
		int position = pmPositions.length - 1;
		// The version row goes in the same batch as the changes it covers, so a failed batch call
		// returns false before the time is saved.
		operations.add(newVersionUpdate(tableName,
				pmPositions[position].getVersion()));
		try {
			context.getContentResolver().applyBatch(
					"com.calrelix.weather", operations);
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException : " + e);
			return false;
		} catch (OperationApplicationException e) {
			Log.e(TAG, "OperationApplicationException : " + e);
			return false;
		}
		return true;
	}

	/**
	 * Formats the stored version into the configured URL, fetches the body and parses it with
	 * Gson. An empty body or a null parse result gives null, which the caller treats as no
	 * changes. HttpException from the request passes up to the caller.
	 */
	private WeatherVersionBeanArray.WeatherVersionBean[] fetchWeatherCodes(int version) {
		String url = String.format(WeatherApplication.getInstance().getWeatherVersionUrl(), version);
		String response = httpClient.request(url).getBody();
		WeatherVersionBeanArray arrays = null;
		if (TextUtils.isEmpty(response)) {
			return null;
		} else {
			com.google.gson.Gson gson = new com.google.gson.Gson();
			arrays = gson.fromJson(response, WeatherVersionBeanArray.class);
		}
		return arrays == null ? null : arrays.getCodes();
	}

	/**
	 * Follows the same steps as the PM position sync, for weather codes.
	 */
	private synchronized boolean syncWeatherCodes(String tableName) {
		int localVersion = getLocalVersion(tableName);
		if (localVersion == -1)
			return true;

		WeatherVersionBeanArray.WeatherVersionBean[] codes = null;
		try {
			codes = fetchWeatherCodes(localVersion);
		} catch (HttpException e) {
			Log.e(TAG, "HttpException : " + e);
			return false;
		}
		if (codes == null || codes.length <= 0)
			return true;

		Arrays.sort(codes, weatherVersionComparator);

		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		batchExists.clear();
		for (WeatherVersionBean bean : codes) {
			applyWeatherChange(operations, bean);
		}

		int position = codes.length - 1;
		operations
				.add(newVersionUpdate(tableName, codes[position].getVersion()));
		try {
			context.getContentResolver().applyBatch("com.calrelix.weather",
					operations);
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException : " + e);
			return false;
		} catch (OperationApplicationException e) {
			Log.e(TAG, "OperationApplicationException : " + e);
			return false;
		}

		return true;
	}

	/**
	 * Follows the same fetch-and-parse steps as fetchWeatherCodes, for PM positions, and also logs
	 * the raw body.
	 */
	private PMPositionBean[] fetchPmPositions(int version) {
		String url = String.format(WeatherApplication.getInstance().getPMPositionVersionUrl(), version);
		String response = httpClient.request(url).getBody();
		PMVersionBeanArray arrays = null;
		if (TextUtils.isEmpty(response)) {
			return null;
		} else {
			Log.e(TAG, "----------------- " + response);
			com.google.gson.Gson gson = new com.google.gson.Gson();
			arrays = gson.fromJson(response, PMVersionBeanArray.class);
		}
		return arrays == null ? null : arrays.getPositions();
	}

	/**
	 * Looks up the stored version by table name; all three syncs use it.
	 */
	private int getLocalVersion(String tableName) {
		return weatherDb.getCityVersionByName(tableName);
	}

	/**
	 * Follows the same fetch-and-parse steps as fetchWeatherCodes, for cities.
	 */
	private CityVersionBean[] fetchCities(int version) {
		String url = String.format(WeatherApplication.getInstance().getCityVersionUrl(), version);
		String response = httpClient.request(url).getBody();
		CityVersionBeanArrays cityVersionArrays = null;
		if (TextUtils.isEmpty(response)) {
			return null;
		} else {
			com.google.gson.Gson gson = new com.google.gson.Gson();
			cityVersionArrays = gson.fromJson(response, CityVersionBeanArrays.class);
		}

		return cityVersionArrays == null ? null : cityVersionArrays.getCities();
	}

	/**
	 * Follows the same steps as the PM position sync, for cities.
	 */
	private synchronized boolean syncCities(String tableName) {
		int localVersion = getLocalVersion(tableName);
		if (localVersion == -1)
			return true;

		CityVersionBean[] cities = null;
		try {
			cities = fetchCities(localVersion);
		} catch (HttpException httpException) {
			Log.e(TAG, "exception when get city beans " + httpException);
			return false;
		}

		if (cities == null || cities.length <= 0)
			return true;

		Arrays.sort(cities, cityVersionComparator);

		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		batchExists.clear();
		for (CityVersionBean bean : cities) {
			applyCityChange(operations, bean);
		}

		int position = cities.length - 1;
		operations.add(newVersionUpdate(tableName, cities[position].getVersion()));
		
		try {
			context.getContentResolver().applyBatch("com.calrelix.weather", operations);
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException : " + e);
			return false;
		} catch (OperationApplicationException e) {
			Log.e(TAG, "OperationApplicationException : " + e);
			return false;
		}
		return true;
	}

	/**
	 * Runs the syncs only when at least two hours (7,200,000 ms) have passed since the last fully
	 * successful run. The default of -1 means the first call always runs. Example: with a run
	 * saved at T, a call at T+1h does nothing and a call at T+2h syncs.
	 */
	public void checkForUpdates() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		long lastUpdateTime = sp.getLong("versionLastUpdateTime", -1);
		// Despite its name, this holds the current time, and it is also the value saved on
		// success.
		long interval = System.currentTimeMillis(); // the current time

		if (interval - lastUpdateTime >= 1000 * 60 * 60 * 2) {
			// Entries 0, 1 and 2 of version_name must name the weather, city and PM tables in that
			// order.
			String[] tableNames = context.getResources().getStringArray(R.array.version_name);
			// All three syncs run even if an earlier one fails, because each result is kept in its
			// own variable.
			boolean weatherSuc = syncWeatherCodes(tableNames[0]);
			boolean citySuc = syncCities(tableNames[1]);
			boolean pmPositionSuc = syncPmPositions(tableNames[2]);

			// Saves the time only when all three syncs succeed, so any failure lets the next call
			// retry.
			if (weatherSuc && citySuc && pmPositionSuc) {
				sp.edit()
						.putLong("versionLastUpdateTime",
								interval).commit();
			}
		}
	}

}
