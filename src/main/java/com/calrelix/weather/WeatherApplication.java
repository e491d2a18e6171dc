/*
 * Acts as the process-wide application object. It stores itself in a static field, starts
 * feedback, crash reporting, update and push services, migrates stored preferences and tries to
 * create a location client. Each endpoint getter returns a URL template, mostly with %s slots for
 * String.format, built on the test host when debug is set and on the public host otherwise. Debug
 * is read from the prefs_key_test_mode preference near the end of onCreate, so a getter called
 * before that returns the public host.
 */
package com.calrelix.weather;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.baidu.location.LocationClient;
import com.calrelix.base.update.UpdateInitializer;
import com.calrelix.feedback.core.FeedbackAgent;
import com.calrelix.theme.market.CrashReporter;
import com.calrelix.weather.util.PreferencesMigrator;
import com.calrelix.weatherpush.PushConfig;
import com.calrelix.weatherpush.PushManager;

import java.util.Date;

@PushConfig
public class WeatherApplication extends Application {

    /**
     * Set at the start of onCreate; getInstance returns null before that.
     */
    private static WeatherApplication instance;

    /**
     * Chooses the test host (prefs_key_test_host) over the public host in every endpoint getter
     * below; it is read from preferences in onCreate.
     */
    private boolean debug = false;

    /**
     * Becomes true in onCreate when LocationClient cannot be created. It can also be set through
     * setUseSystemLocationService.
     */
    private boolean useSystemLocation = false;

    /**
     * Left null when construction fails in onCreate, which is the same case that sets
     * useSystemLocation to true.
     */
    public LocationClient locationClient = null;
    /**
     * Static and public, so any class can read or replace it directly or through getDate and
     * setDate; nothing in this class assigns it.
     */
    public static Date date;

    private static final String logTag = WeatherApplication.class.getSimpleName();

    public static Date getDate() {
        return date;
    }

    public static WeatherApplication getInstance() {
        return instance;
    }

    public static void setDate(Date date) {
        WeatherApplication.date = date;
    }

    /**
     * Returns the same template as getUpdateUri. The two %s slots take the package name and then
     * the version code.
     */
    public String getAppUpdateUrl() {
        if (debug) {
            return "http://" + getTestHost() + "/rest/market/v1/app/isupdated?packageName=%s&versionCode=%s";
        }
        return "http://app.vendor.example/rest/market/v1/app/isupdated?packageName=%s&versionCode=%s";
    }

    public String getCityVersionUrl() {
        if (debug) {
            return "http://" + getTestHost() + "/rest/weather/v1/updatedCities?version=%s";
        }
        return "http://app.vendor.example/rest/weather/v1/updatedCities?version=%s";
    }

    public String getFeedBackUri() {
        if (debug) {
            return "http://" + getTestHost() + "/rest/weather/v1/feedback";
        }
        return "http://app.vendor.example/rest/weather/v1/feedback";
    }

    public String getForecastUrl() {
        if (debug) {
            return "http://" + getTestHost() + "/rest/weather/v1/weather/data/weatherResult?cityCode=%s&deviceId=%s&osVersion=%s&dt=%s";
        }
        return "http://app.vendor.example/rest/weather/v1/weather/data/weatherResult?cityCode=%s&deviceId=%s&osVersion=%s&dt=%s";
    }

    public String getLocationUrl() {
        if (debug) {
            return "http://" + getTestHost() + "/rest/weather/v1/gpsposition?lat=%s&lon=%s&local=zh_CN";
        }
        return "http://app.vendor.example/rest/weather/v1/gpsposition?lat=%s&lon=%s&local=zh_CN";
    }

    public String getPMAPiUri() {
        if (debug) {
            return "http://" + getTestHost() + "/rest/weather/v1/airapi?cityCode=%s&positionId=%s&deviceId=%s&osVersion=%s";
        }
        return "http://app.vendor.example/rest/weather/v1/airapi?cityCode=%s&positionId=%s&deviceId=%s&osVersion=%s";
    }

    public String getPMPositionVersionUrl() {
        if (debug) {
            return "http://" + getTestHost() + "/rest/weather/v1/updatedPositions?version=%s";
        }
        return "http://app.vendor.example/rest/weather/v1/updatedPositions?version=%s";
    }

    /**
     * Uses the WebSocket scheme. In debug mode the port comes from the stored push host string,
     * which already includes it; the public address fixes port 9090.
     */
    public String getPushServer() {
        if (debug) {
            return "ws://" + getTestPushHost() + "/";
        }
        return "ws://push.vendor.example:9090/";
    }

    public String getPushUrl() {
        if (debug) {
            return "http://" + getTestHost() + "/rest/weather/v1/weather/push?pushType=%s&pushId=%s";
        }
        return "http://app.vendor.example/rest/weather/v1/weather/push?pushType=%s&pushId=%s";
    }

    public String getRecommandUri() {
        if (debug) {
            return "http://" + getTestHost() + "/rest/market/v1/recommend?pn=%s&startNum=%s&countNum=%s";
        }
        return "http://app.vendor.example/rest/market/v1/recommend?pn=%s&startNum=%s&countNum=%s";
    }

    public String getShareUrl() {
        if (debug) {
            return "http://" + getTestHost() + "/rest/market/v1/dl?pn=com.calrelix.weather";
        }
        return "http://app.vendor.example/rest/market/v1/dl?pn=com.calrelix.weather";
    }

    public String getThemeUri() {
        if (debug) {
            return "http://" + getTestHost() + "/rest/market/v1/topic?pn=%s&type=%s&startNum=%s&countNum=%s&versionCode=%s";
        }
        return "http://app.vendor.example/rest/market/v1/topic?pn=%s&type=%s&startNum=%s&countNum=%s&versionCode=%s";
    }

    public String getUpdateUri() {
        if (debug) {
            return "http://" + getTestHost() + "/rest/market/v1/app/isupdated?packageName=%s&versionCode=%s";
        }
        return "http://app.vendor.example/rest/market/v1/app/isupdated?packageName=%s&versionCode=%s";
    }

    public String getWeatherVersionUrl() {
        if (debug) {
            return "http://" + getTestHost() + "/rest/weather/v1/updatedWeatherCodes?version=%s";
        }
        return "http://app.vendor.example/rest/weather/v1/updatedWeatherCodes?version=%s";
    }

    /**
     * Host (and port) of the test REST server, from the pref prefs_key_test_host; by default the
     * LAN test host.
     */
    private String getTestHost() {
        // The preference is read on every call, so a changed test host applies to the next URL
        // built, without a restart.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        return sp.getString(getString(R.string.prefs_key_test_host), "192.168.10.224");
    }

    /**
     * Host and port of the test push server, from the pref prefs_key_test_push_host; by default
     * the LAN test push host.
     */
    private String getTestPushHost() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        return sp.getString(getString(R.string.prefs_key_test_push_host), "192.168.10.223:9090");
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isUseSystemLocationService() {
        return useSystemLocation;
    }

    @Override
    public void onCreate() {
        // Assigned before any initializer runs, so getInstance already returns this object inside
        // them.
        instance = this;

        // Each initializer sits in its own try block, so an exception from one is discarded and
        // the rest still run.
        try {
            FeedbackAgent.init(this);
        } catch (Exception e) {
        }

        try {
            CrashReporter.init(this);
        } catch (Exception e) {
        }
        try {
            UpdateInitializer.init(this);
        } catch (Exception e) {
        }
        try {
            PushManager.init(this);
        } catch (Exception e) {
        }

        // Runs before the test-mode flag is read below, so that read sees the migrated
        // preferences.
        PreferencesMigrator.migrate(this);

        // A missing native library shows up as UnsatisfiedLinkError, which is an Error and not an
        // Exception, so the multi-catch is needed to catch it. Either failure switches
        // useSystemLocation on.
        try {
            locationClient = new LocationClient(getApplicationContext());
        } catch (UnsatisfiedLinkError | Exception e) {
            this.useSystemLocation = true;
        }

        // Init debug mode
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Read after every initializer, so any initializer that calls an endpoint getter gets the
        // public host.
        this.debug = sp.getBoolean(getString(R.string.prefs_key_test_mode), false);

        super.onCreate();

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d(logTag, "onLowMemory");

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Changes only the in-memory flag and writes no preference, so the next onCreate reads the
     * stored value again.
     */
    public void setDebug(boolean enable) {
        debug = enable;
    }

    public void setUseSystemLocationService(boolean use) {
        useSystemLocation = use;
    }

}
