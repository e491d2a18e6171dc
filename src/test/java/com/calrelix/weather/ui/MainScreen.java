package com.calrelix.weather.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calrelix.weather.AppHarness;
import com.calrelix.weather.bean.WeatherBean;
import com.calrelix.weather.bean.WeatherWebBeanArray;
import com.calrelix.weather.providers.CitiesContract;
import com.calrelix.weather.providers.WeatherDataStore;
import com.calrelix.weather.service.WeatherFetcher;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Test support for the main screen: saves cities through the app's DAO and opens the screen. */
public final class MainScreen {
    static final long DAY = 24 * 3600 * 1000L;

    private MainScreen() {
    }

    /**
     * Saves a city of the bundled catalogue (Beijing's coordinates) and its weather as the update
     * service does: condition {@code code}, temperature {@code temp}, and {@code days} forecast
     * days from today with highs temp+1, temp+2... and lows temp-1, temp-2...
     */
    public static long saveCity(String cma, int code, int temp, int days) {
        Context ctx = AppHarness.app();
        WeatherDataStore dao = WeatherDataStore.getInstance(ctx);
        WeatherBean.UpdateCityBean city = new WeatherBean.UpdateCityBean();
        city.setCityId(dao.queryAvaCityByCmaCode(ctx, cma).getId());
        city.setCmaCode(cma);
        city.setOrderBy(dao.getNextOrderBy(ctx));
        Uri row = dao.insertRow(CitiesContract.contentUri, city.toContentValues());
        long now = System.currentTimeMillis();
        StringBuilder fc = new StringBuilder();
        for (int i = 0; i < days; i++) {
            fc.append(i == 0 ? "" : ",").append("{\"date\":\"").append(now + i * DAY).append("\",\"high\":\"")
                    .append(temp + 1 + i).append("\",\"low\":\"").append(temp - 1 - i)
                    .append("\",\"wind\":\"201\",\"code1\":\"").append(i % 3).append("\",\"code2\":\"1\"}");
        }
        String json = "{\"weatherinfo\":[{\"code\":\"" + cma + "\",\"barometer\":\"" + code
                + "\",\"la\":\"39.90\",\"lo\":\"116.41\",\"timeZone\":\"+8\",\"con\":{\"temperature\":\"" + temp
                + "\",\"humidity\":\"28%\",\"wind_direction\":\"107\",\"wind_level\":\"201\",\"time\":\"" + now
                + "\",\"pm25\":80,\"api\":60},\"idx\":{\"uv\":\"302\",\"cloth\":\"312\",\"cwash\":\"321\","
                + "\"travel\":\"331\",\"comfort\":\"341\",\"sport\":\"351\",\"insolate\":\"361\"},\"fc\":[" + fc + "]}]}";
        WeatherWebBeanArray web = new Gson().fromJson(json, WeatherWebBeanArray.class);
        dao.saveWeatherInfo(WeatherFetcher.getInstance(ctx).buildWeatherInfos(web).get(0));
        return Long.parseLong(row.getLastPathSegment());
    }

    /**
     * Starts the app behind the licence (a first launch opens AddCity), then opens the main screen
     * with the intent AddCity sends once a city is added, and waits until its pages are loaded.
     */
    public static ActivityController<WeatherMainActivity> open() {
        AppHarness.startBehindLicence();
        Intent intent = new Intent(AppHarness.app(), WeatherMainActivity.class);
        final ActivityController<WeatherMainActivity> main = Robolectric.buildActivity(WeatherMainActivity.class, intent).setup();
        waitFor(() -> main.get().loadingView.getVisibility() == View.GONE);
        return main;
    }

    /** Runs the main looper (and its clock) until the condition holds; background tasks post there. */
    public static void waitFor(BooleanSupplier condition) {
        AppHarness.waitFor(condition, 10);
    }
}
