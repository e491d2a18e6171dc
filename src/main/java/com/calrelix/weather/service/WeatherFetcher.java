/*
 * Fetches weather for a city code and turns the JSON reply into CityWeather objects for every
 * stored city that shares that code. loadWeatherInfos is the entry point: requestWeatherData fills
 * a URL template with the code and device details, sends a GET request and parses the body with
 * Gson, then buildWeatherInfos splits each returned entry into city info, current conditions,
 * daily forecasts and alerts. The single instance keeps the application context, one HttpClient
 * and the WeatherDataStore used to map codes to city ids.
 */
package com.calrelix.weather.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calrelix.http.HttpClient;
import com.calrelix.http.HttpException;
import com.calrelix.weather.CityDetail;
import com.calrelix.weather.CityWeather;
import com.calrelix.weather.CurrentWeather;
import com.calrelix.weather.DailyWeather;
import com.calrelix.weather.WeatherApplication;
import com.calrelix.weather.bean.AlertWebBean;
import com.calrelix.weather.bean.ForecastWebBean;
import com.calrelix.weather.bean.WeatherBean.UpdateCityBean;
import com.calrelix.weather.bean.WeatherWebBean;
import com.calrelix.weather.bean.WeatherWebBeanArray;
import com.calrelix.weather.providers.WeatherDataStore;
import com.calrelix.weather.util.WeatherUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * load weatherinfo of cities
 * 
 */
public class WeatherFetcher {
    private static final String TAG = WeatherFetcher.class.getSimpleName();

    private static WeatherFetcher instance;

    /**
     * Creates the shared instance on first call from the application context, so an activity
     * passed in is not kept; later calls ignore their argument.
     */
    public static WeatherFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new WeatherFetcher(context.getApplicationContext());
        }

        return instance;
    }

    private Context context;

    private HttpClient httpClient;

    private WeatherDataStore cityProvider;

    private static int maxRetries = 6;

    private WeatherFetcher(Context context) {
        this.context = context;
        httpClient = new HttpClient();
        cityProvider = WeatherDataStore.getInstance(context);
    }

    /**
     * Turns each non-null alert into a CityDetail tagged with the given city id; a null or empty
     * alert list yields an empty list, never null. The publish date must be a numeric string,
     * since a non-numeric value makes Long.parseLong throw out of this method.
     */
    private List<CityDetail> buildAlerts(long cityId, WeatherWebBean weather) {
        List<CityDetail> result = new ArrayList<CityDetail>();
        List<AlertWebBean> alerts = weather.getAlert();
        if (alerts != null && alerts.size() > 0) {
            for (AlertWebBean alert : alerts) {
                if (alert != null) {
                    CityDetail cityDetail = new CityDetail();
                    cityDetail.setId(cityId);
                    cityDetail.setFileId(alert.getFileid());
                    cityDetail.setTypeKey(alert.getAtype());
                    cityDetail.setLevelKey(alert.getAlevel());
                    cityDetail.setStatus(alert.getAstatus());
                    cityDetail.setDescription(alert.getDescription());
                    cityDetail.setTime(Long.parseLong(alert.getPubdate()));
                    result.add(cityDetail);
                }
            }
        }
        return result;
    }

    /**
     * Returns null only when the whole array is null; a missing weatherinfo array gives an empty
     * list, and null entries are skipped.
     */
    public List<CityWeather> buildWeatherInfos(WeatherWebBeanArray weatherWebBeans) {
        if (weatherWebBeans == null) {
            return null;
        }

        List<CityWeather> result = new ArrayList<CityWeather>();

        WeatherWebBean[] weatherinfos = weatherWebBeans.getWeatherinfo();
        if (weatherinfos == null) {
            return result;
        }
        for (WeatherWebBean weather : weatherinfos) {
            if (weather == null) {
                continue;
            }
            // find city with id
            long cityId = cityProvider.getCityIdByCmaCode(weather.getCode());
            // One code can match several stored cities, and each gets its own CityWeather built
            // from the same entry, so two matches produce two results; a null lookup skips the
            // entry.
            List<UpdateCityBean> cities = cityProvider.getUpdateCitiesById(cityId);
            if (cities == null) {
                continue;
            }
            for (UpdateCityBean city : cities) {
                long id = city.getId();
                UpdateCityBean cityBean = buildCityInfo(id, weather);
                CurrentWeather currentWeather = buildCurrentWeather(id, weather);
                List<DailyWeather> dailyWeathers = buildForecasts(id, weather);
                List<CityDetail> cityDetails = buildAlerts(id, weather);

                CityWeather cityWeather = new CityWeather();
                cityWeather.setCityId(id);
                cityWeather.setCmaCode(weather.getCode());
                cityWeather.setCityBean(cityBean);
                cityWeather.setNowWeather(currentWeather);
                cityWeather.setDailyList(dailyWeathers);
                cityWeather.setDetailList(cityDetails);

                result.add(cityWeather);
            }
        }
        return result;
    }

    /**
     * Copies only location fields (code, la, lo, time zone) from the reply, keyed by the stored
     * city id.
     */
    private UpdateCityBean buildCityInfo(long cityId, WeatherWebBean weather) {
        UpdateCityBean city = new UpdateCityBean();
        city.setCityId(cityId);
        city.setCmaCode(weather.getCode());
        city.setLa(weather.getLa());
        city.setLo(weather.getLo());
        city.setTimeZone(weather.getTimeZone());
        return city;
    }

    /**
     * The condition code is parsed from getBarometer, and a non-numeric value throws
     * NumberFormatException up through buildWeatherInfos. A missing or unparseable observation
     * time falls back to the current device time rather than failing.
     */
    private CurrentWeather buildCurrentWeather(long id, WeatherWebBean weather) {
        CurrentWeather current = new CurrentWeather();
        WeatherWebBean.CurrentConditionWebBean con = weather.getCon();
        current.setId(id);
        current.setCode(Integer.parseInt(weather.getBarometer()));
        current.setTemperature(con.getTemperature());
        current.setWindLevel(con.getWind_level());
        current.setWindDirection(con.getWind_direction());
        current.setHumidity(con.getHumidity());
        try {
            current.setUpdateTime(Long.parseLong(con.getTime()));
        } catch (Exception e) {
            current.setUpdateTime(new Date().getTime());
        }
        // Lifestyle indices are optional; when absent, those fields of CurrentWeather are simply
        // left unset.
        WeatherWebBean.LifeStyleBean idx = weather.getIdx();
        if (idx != null) {
            current.setUvGrade(idx.getUv());
            current.setClothIndex(idx.getCloth());
            current.setCarWashIndex(idx.getCwash());
            current.setTravelIndex(idx.getTravel());
            current.setComfortIndex(idx.getComfort());
            current.setSportIndex(idx.getSport());
            current.setAiringIndex(idx.getInsolate());
        }

        current.setPm25(con.getPm25());
        // The PM10 field is filled from the reply's api value.
        current.setPm10(con.getApi());
        return current;
    }

    private String getForecastUrl() {
        return WeatherApplication.getInstance().getForecastUrl();
        
    }
    
    /**
     * Returns null, not an empty list, when the reply has no forecast list; callers store that
     * null as the daily list.
     */
    private List<DailyWeather> buildForecasts(long id, WeatherWebBean weather) {
        List<ForecastWebBean> forecasts = weather.getFc();
        if (forecasts == null) {
            return null;
        }
        List<DailyWeather> list = new ArrayList<DailyWeather>();
        for (ForecastWebBean forecast : forecasts) {
            DailyWeather daily = new DailyWeather();
            daily.setId(id);
            daily.setDate(Long.parseLong(forecast.getDate()));
            // An empty high or low counts as 0 for the comparison only; the stored texts remain
            // the original strings.
            int high = !TextUtils.isEmpty(forecast.getHigh()) ? Integer.parseInt(forecast.getHigh())
                    : 0;
            int low = !TextUtils.isEmpty(forecast.getLow()) ? Integer.parseInt(forecast.getLow())
                    : 0;
            // Orders the two values so the larger becomes the high text; for example high "3" and
            // low "8" give 3 > 8 false, so highText is "8" and lowText "3". Equal values keep the
            // order they arrived in.
            if (high > low) {
                daily.setHighText(forecast.getHigh());
                daily.setLowText(forecast.getLow());
            } else {
                daily.setHighText(forecast.getLow());
                daily.setLowText(forecast.getHigh());
            }
            daily.setWind(forecast.getWind());
            if (!TextUtils.isEmpty(forecast.getCode1())) {
                daily.setDayCode(Integer.parseInt(forecast.getCode1()));
            }
            // When no night code is given, the night code is taken from daily.getDayCodeAlt() on
            // the already filled object, so the day code must be set first.
            if (!TextUtils.isEmpty(forecast.getCode2())) {
                daily.setNightCode(Integer.parseInt(forecast.getCode2()));
            } else {
                daily.setNightCode(daily.getDayCodeAlt());
            }
            list.add(daily);
        }
        return list;
    }

    /**
     * Returns null when the code is empty or the request or parsing fails, because
     * requestWeatherData then yields null and buildWeatherInfos passes it through.
     */
    public List<CityWeather> loadWeatherInfos(String code) {
        WeatherWebBeanArray weathers = requestWeatherData(code);
        return buildWeatherInfos(weathers);
    }

    private WeatherWebBeanArray requestWeatherData(String cityCode) {
        String responseString = "";
        // An empty code or the literal backslash-N marker ends the call before any network work.
        if (TextUtils.isEmpty(cityCode) || cityCode.equals("\\N"))
            return null;
        Locale l = Locale.getDefault();
        String lang = l.getLanguage().toLowerCase();
        WeatherWebBeanArray bean = null;
        // The template from WeatherApplication takes its arguments in this order: city code,
        // device UUID, SDK version, device model.
        String url = String.format(
                getForecastUrl(),
                cityCode, WeatherUtils
                        .getDeviceUuid(context), WeatherUtils.getSdkVersion(), WeatherUtils
                        .getDeviceModel());

        try {
        	if(false) {
        		throw (HttpException) null;
        	}
           responseString = httpClient.get(url).getBody();
                     
            // An empty body leaves bean null, so the caller sees the same null as for a failed
            // request.
            if (!TextUtils.isEmpty(responseString)) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                bean = gson.fromJson(responseString, WeatherWebBeanArray.class);
            }


        } catch (HttpException e) {

            Log.e(TAG, " http exception when update weather " + e);
            bean = null;
        } catch (Exception ioe) {
            ioe.printStackTrace();
            Log.e(TAG, String.valueOf(ioe.getMessage()));
            bean = null;
        }
        return bean;
    }
}
