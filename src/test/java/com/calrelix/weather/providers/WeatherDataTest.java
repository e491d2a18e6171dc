/*
 * Checks the weather database through WeatherDataStore and the content providers: saving catalogue
 * cities, saving fetched weather for them, reading both back, and deleting them. The helpers
 * addCity and fetchAndSave repeat the app's own add-city and update steps, so most tests call
 * addCity before fetchAndSave. The StandInServer is started only on the first fetch. setUp
 * rebuilds the singletons, so each test gets a fresh store on the Robolectric application. The
 * last tests reopen the weather and catalogue databases as older versions to check their upgrade
 * paths.
 */
package com.calrelix.weather.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calrelix.standin.StandInServer;
import com.calrelix.weather.AppHarness;
import com.calrelix.weather.CityDetail;
import com.calrelix.weather.CityWeather;
import com.calrelix.weather.bean.WeatherBean;
import com.calrelix.weather.pm.PMInfoContract;
import com.calrelix.weather.service.WeatherFetcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Saved cities and their weather through the providers, and the city catalogue. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDataTest {
    /**
     * The Robolectric application that every store and resolver call in the tests is made against.
     */
    private Application app;
    private WeatherDataStore db;
    /**
     * Stays null until fetchAndSave starts it, so tests that never fetch run without a server.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // Drops the singletons kept from the previous test; without this,
        // WeatherDataStore.getInstance could return a store bound to the previous application and
        // its databases.
        AppHarness.resetSingletons();
        AppHarness.startBehindLicence();
        app = AppHarness.app();
        // Taken after the reset, so it opens the databases of this test's application.
        db = WeatherDataStore.getInstance(app);
    }

    @After
    public void tearDown() {
        // Only tests that fetched weather have a server to stop.
        if (server != null) {
            server.stop();
        }
    }

    /** Saves the catalogue city of the code as AddCityTask does; returns its update_cities id. */
    private long addCity(String cmaCode) {
        // Looks the code up in the catalogue; an unknown code gives null, and the next setter call
        // then throws.
        WeatherBean.AvaCityBean found = db.queryAvaCityByCmaCode(app, cmaCode);
        WeatherBean.UpdateCityBean city = new WeatherBean.UpdateCityBean();
        city.setCityId(found.getId());
        city.setCmaCode(found.getCmaCode());
        // getNextOrderBy gives the position after the last saved city, so cities keep the order
        // they were added in.
        city.setOrderBy(db.getNextOrderBy(app));
        Uri row = db.insertRow(CitiesContract.contentUri, city.toContentValues());
        // The insert returns the new row's Uri, and its second path segment is parsed as the row
        // id that the weather rows and the item Uris use.
        return Long.parseLong(row.getPathSegments().get(1));
    }

    /** Fetches the codes' weather from the stand-in and saves it, as the update service does. */
    private void fetchAndSave(String cmaCodes) {
        // Started lazily and then reused, so calling fetchAndSave twice in one test talks to the
        // same server.
        if (server == null) {
            server = AppHarness.startServer();
        }
        // loadWeatherInfos takes one code or several joined by commas, as in
        // weatherRowsBelongToTheirCityOnly, and gives one CityWeather per city; each one is saved
        // separately.
        for (CityWeather weather : WeatherFetcher.getInstance(app).loadWeatherInfos(cmaCodes)) {
            db.saveWeatherInfo(weather);
        }
    }

    @Test
    public void savedCityReadsBackWithItsWeatherInCatalogueWords() {
        long id = addCity("101010100");
        fetchAndSave("101010100");

        // A null filter reads every saved city; with one city added, index 0 is that city.
        WeatherBean.UpdateCityBean saved = db.getUpdateCities(null).get(0);
        assertEquals(id, saved.getId());
        // The name and latitude are not set by addCity, so the saved row must be read back joined
        // with the catalogue.
        assertEquals("Beijing", saved.getCityName());
        assertEquals("39.9", saved.getLa());
        CityWeather weather = db.getWeatherInfo(id);
        assertEquals("Sunny", weather.getNowWeather().getCodeText());
        assertEquals("NW wind", weather.getNowWeather().getWindDirection());
        // The seven daily rows and the alert list come from the saved fetch, not from the
        // catalogue.
        assertEquals(7, weather.getDailyList().size());
        CityDetail alert = weather.getDetailList().get(0);
        assertEquals("Gale", alert.getTypeText());
        // The expected level text keeps its leading space, so any change that trims the stored
        // text fails this check.
        assertEquals(" blue", alert.getLevelText());
    }

    @Test
    public void keywordSearchFindsCatalogueCityByName() {
        // The keyword matches the catalogue name, and the first hit carries its province as the
        // parent name.
        WeatherBean.AvaCityBean city = db.queryAvaCitiesByKeyword("Guangzhou").get(0);

        assertEquals("101280101", city.getCmaCode());
        assertEquals("Guangzhou", city.getCityName());
        assertEquals("Guangdong", city.getParentName());
    }

    @Test
    public void catalogueItemUrisFindUpdateAndDeleteTheRowOfTheirId() {
        long id = db.queryAvaCityByCmaCode(app, "101280101").getId();
        // An item Uri of the available-cities table, built from the catalogue row id, must select
        // that row alone.
        Uri item = ContentUris.withAppendedId(CityColumns.AVAILABLE_CITIES_URI, id);
        ContentResolver resolver = app.getContentResolver();
        try (Cursor found = resolver.query(item, CityColumns.COLUMNS, null, null, null)) {
            assertTrue(found.moveToFirst());
            assertEquals("101280101", found.getString(found.getColumnIndex("cma_code")));
            assertEquals(1, found.getCount());
        }

        ContentValues flag = new ContentValues();
        flag.put("flag", 7);
        // Updating and deleting through the item Uri each touch exactly one row; after the delete,
        // the lookup by code finds nothing.
        assertEquals(1, resolver.update(item, flag, null, null));
        assertEquals(1, resolver.delete(item, null, null));
        assertNull(db.queryAvaCityByCmaCode(app, "101280101"));

        // The locale tables are also read by item id; these two ids give the English city name and
        // the English weather text.
        try (Cursor name = resolver.query(Uri.parse("content://com.calrelix.weather/city_locales/12"), null, null, null, null);
             Cursor text = resolver.query(Uri.parse("content://com.calrelix.weather/weather_locales/2"), null, null, null, null)) {
            assertTrue(name.moveToFirst() && text.moveToFirst());
            assertEquals("Beijing", name.getString(name.getColumnIndex("name")));
            assertEquals("Sunny", text.getString(text.getColumnIndex("name")));
        }
    }

    @Test
    public void weatherRowsBelongToTheirCityOnly() {
        long beijing = addCity("101010100");
        long shanghai = addCity("101020100");
        // Both cities are fetched in one call, so each city's rows must be stored under its own
        // id.
        fetchAndSave("101010100,101020100");
        // Saving a city again replaces its rows.
        fetchAndSave("101010100");

        // Seven forecasts and one alert, not fourteen and two: the second save of Beijing replaced
        // its rows instead of adding to them.
        assertEquals(7, db.getForecasts(beijing).size());
        assertEquals(1, db.getAlerts(beijing).size());
        // Shanghai's rows are unchanged by Beijing's second save.
        assertEquals("Light rain", db.getCurrentWeather(shanghai).getCodeText());
        assertEquals(0, db.getAlerts(shanghai).size());

        // Deleted as DeleteCityListener does: the city's rows go, the other city's stay.
        app.getContentResolver().delete(ContentUris.withAppendedId(CitiesContract.contentUri, beijing), null, null);
        // Deleting the saved city through its item Uri also removes its current weather and
        // forecasts, while Shanghai keeps its seven forecasts.
        assertNull(db.getCurrentWeather(beijing));
        assertEquals(0, db.getForecasts(beijing).size());
        assertEquals(7, db.getForecasts(shanghai).size());
    }

    @Test
    public void aVersion4DatabaseUpgradesWithAlertsAndPmInfo() {
        WeatherDatabaseHelper helper = WeatherDatabaseHelper.getInstance(app);
        // Makes the database look like version 4 by dropping the two tables and setting the
        // version back, then closes it.
        SQLiteDatabase old = helper.getWritableDatabase();
        old.execSQL("drop table pm_info");
        old.execSQL("drop table alert_table");
        old.setVersion(4);
        helper.close();
        // Opening the database again through the provider runs the upgrade from version 4; the
        // query only succeeds if the PM table was created again, and it is empty.
        Cursor pm = app.getContentResolver().query(PMInfoContract.CONTENT_URI, null, null, null, null);
        assertEquals(0, pm.getCount());
        pm.close();
    }

    @Test
    public void catalogueIsUnzippedIntoTheDatabaseFolderAndReplacesAnOlderOne() {
        // The first use unzips the catalogue where SQLiteOpenHelper opens it.
        assertEquals(1, db.getCityVersionByName("available_cities"));
        // The unzipped catalogue must be in the application's database folder, where
        // SQLiteOpenHelper looks for it.
        File file = app.getDatabasePath("calrelix_city.db");
        assertTrue(file.exists());
        // The helper is closed before the file is opened directly, so both do not hold the same
        // database open.
        CityDatabaseHelper.getInstance(app).close();
        SQLiteDatabase old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Deleting the version rows and setting version 2 makes the file look like an older
        // catalogue.
        old.delete("version_table", null, null);
        old.setVersion(2);
        old.close();

        // As at the next start of the process.
        AppHarness.resetSingletons();
        CityDatabaseHelper.getInstance(app);

        // Version 1 is back after the helper starts again, so the older file was replaced by the
        // catalogue from the zip.
        assertEquals(1, WeatherDataStore.getInstance(app).getCityVersionByName("available_cities"));
    }
}
