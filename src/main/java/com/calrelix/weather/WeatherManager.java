/*
 * Keeps one in-memory list of CityWeather per process, built from WeatherDataStore, and answers
 * queries by position or city id for the UI. reloadCities rebuilds the whole list from the stored
 * cities, and updateCity replaces or appends a single entry. Both run under a shared lock.
 * removeCity, updateOrder and sortByOrder change the list in place without taking that lock. The
 * static formatTemperature methods turn Celsius values into text in the unit chosen in
 * WeatherSetting.
 */
package com.calrelix.weather;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calrelix.weather.bean.WeatherBean.UpdateCityBean;
import com.calrelix.weather.providers.WeatherDataStore;
import com.calrelix.weather.ui.WeatherSetting;
import com.calrelix.weather.util.WeatherUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

public class WeatherManager {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static WeatherManager instance;
    private static Object lock = new Object();
    /**
     * Created once in the constructor and afterwards only cleared and refilled, so a reference
     * from getCityList sees later changes.
     */
    private List<CityWeather> cityList;
    private WeatherDataStore database;

    public static final Comparator<CityWeather> ORDER_COMPARATOR = new OrderComparator();

    protected final String logTag = WeatherManager.class.getSimpleName();

    private WeatherManager(Context context) {
        // The context is only passed on to the store; the first caller's context is the one used,
        // and later getInstance calls ignore theirs.
        database = WeatherDataStore.getInstance(context);
        cityList = new ArrayList<CityWeather>();
    }

    public static synchronized WeatherManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeatherManager(context);
        }
        return instance;
    }

    public static String formatTemperature(int temp, boolean withUnit) {
        double t = temp;
        // unit setting: 0 = Celsius, 1 = Fahrenheit
        int unit = WeatherSetting.loadWeatherUnits();
        if (unit == 1) {
            // Only Fahrenheit needs conversion, because the input is always Celsius.
            t = WeatherUtils.convertTemperature(temp, 0, 1);
        }
        if (withUnit) {
            if (unit == 0) {
                // The cast truncates toward zero; for example, 68.9 is shown as "68°F".
                return (int) t + "°C";
            } else if (unit == 1) {
                return (int) t + "°F";
            }
        } else {
            if (unit == 0) {
                return (int) t + "°";
            } else if (unit == 1) {
                return (int) t + "°";
            }
        }
        // Reached only when the setting is neither 0 nor 1; the value then stays in Celsius and
        // gets a bare degree sign.
        return ((int) t) + "°";
    }

    public static String formatTemperature(String temp) {
        // Defaults to adding the unit letter.
        return formatTemperature(temp, true);
    }

    /**
     * formatTemperature
     * 
     * @param temp input value in Celcius degree
     * @param withUnit whether to append the unit letter
     * @return converted temperature string in degree unit settings
     */
    public static String formatTemperature(String temp, boolean withUnit) {
        try {
            // Parsing as a double accepts text such as "21.7", which intValue cuts to 21, so with
            // Celsius the result is "21°C". Null or non-numeric text throws, is caught, and is
            // returned as it came.
            temp = formatTemperature(Double.valueOf(Double.parseDouble(temp)).intValue(), withUnit);
        } catch (Exception e) {
            // not a number: the text is returned unchanged
        }
        return temp;
    }

    public List<CityWeather> getCityList() {
        return cityList;
    }

    public void reloadCities(Context context, boolean includeDaily) {
        synchronized (lock) {
            List<UpdateCityBean> updateCityBeans = database.getUpdateCities((long[]) null);
            int count = updateCityBeans.size();
            // When the store returns no cities, the current list is left as it was, not cleared.
            if (count != 0) {
                // The new list is built aside and swapped in at the end, so an exception during
                // the loop leaves cityList unchanged.
                List<CityWeather> temp = new ArrayList<CityWeather>();
                for (int i = 0; i < count; i++) {
                    UpdateCityBean cityBean = updateCityBeans.get(i);
                    long id = cityBean.getId();
                    CityWeather cityWeather = getCityWeather(id, includeDaily);
                    // A city with no stored weather still gets an entry holding only its id and
                    // bean, so every stored city keeps a position.
                    if (cityWeather == null) {
                        cityWeather = new CityWeather();
                        cityWeather.setCityId(cityBean.getId());
                    }
                    cityWeather.setCityBean(cityBean);
                    temp.add(cityWeather);
                }
                cityList.clear();
                cityList.addAll(temp);
            }
        }
    }

    /**
     * Reads straight from the store, not from the cached list.
     */
    public CityWeather getCityWeather(long cityId, boolean includeDaily) {
        return database.buildWeatherInfo(cityId, includeDaily);
    }

    public CityWeather findCityWeather(long cityId) {
        CityWeather cityWeather = null;
        List<CityWeather> cityWeatherList = getCityList();
        if (cityWeatherList != null) {
            for (CityWeather city : cityWeatherList) {
                if (city.getCityId() == cityId) {
                    cityWeather = city;
                    break;
                }
            }
        }
        return cityWeather;
    }

    public void updateCity(long cityId) {
        synchronized (lock) {
            // With default -1, a city not in the list gets position cityList.size() and is
            // appended below. A negative id gets position 0, which overwrites the first entry when
            // the list is not empty.
            int position = indexOfCity(cityId, -1);

            CityWeather cityWeather = database.getWeatherInfo(cityId);
            if (cityWeather == null) {
                cityWeather = new CityWeather();
                cityWeather.setCityId(cityId);
            }
            if (cityWeather != null) {
                UpdateCityBean cityBean = database.queryUpdateCityWithName(cityId);
                // When the store has no bean for the id, the list is left unchanged.
                if (cityBean != null) {
                    cityWeather.setCityBean(cityBean);
                    if (position < cityList.size()) {
                        cityList.set(position, cityWeather);
                    } else if (position == cityList.size()) {
                        cityList.add(position, cityWeather);
                    }
                }
            }

        }
    }

    /**
     * The list is not re-sorted here; call sortByOrder afterwards for the new order to take
     * effect.
     */
    public void updateOrder(long cityId, int order) {
        UpdateCityBean cityBean = getCityBeanById(cityId);
        if (cityBean != null) {
            cityBean.setOrderBy(order);
            CityWeather find = findCityWeather(cityId);
            if (find != null) {
                find.setCityBean(cityBean);
            }
        }
    }

    public void sortByOrder() {
        // Collections.sort is stable, so cities with equal orderBy values keep their current
        // relative order.
        Collections.sort(cityList, ORDER_COMPARATOR);
    }

    public int getCount() {
        return cityList.size();
    }

    /**
     * indexOfCity
     * 
     * @param cityId
     * @param defaultIndex pass -1 to return defaultIndex=len
     * @return index of the city, or the default index if it is not in the list
     */
    public int indexOfCity(long cityId, int defaultIndex) {
        // A negative id gives 0, whatever defaultIndex is.
        if (cityId < 0 || cityId == -1 || cityList == null) {
            return 0;
        }
        for (int i = 0; i < cityList.size(); i++) {
            CityWeather city = cityList.get(i);
            UpdateCityBean cityBean = city.getCityBean();
            // Every entry must have a bean, or this throws.
            if (cityBean.getId() == cityId) {
                return i;
            }
        }

        // With -1, the result is the list length, the append slot; for example, 3 for three
        // cities. Any larger default is clamped to the last index, so 5 becomes 2, and on an empty
        // list any default of 0 or more becomes -1.
        if (defaultIndex == -1) {
            defaultIndex = cityList.size();
        } else if (defaultIndex > cityList.size() - 1) {
            defaultIndex = cityList.size() - 1;
        }

        return defaultIndex;
    }

    public long getCityId(int position) {
        UpdateCityBean cityBean = getCityBean(position);
        // Returns -1 when the position is out of range.
        return cityBean != null ? cityBean.getId() : -1;
    }

    public String getCityName(int position) {
        UpdateCityBean cityBean = getCityBean(position);
        return cityBean != null ? cityBean.getCityName() : "";
    }

    /**
     * Builds a share message: the share_weather prefix and the city name, then for today and the
     * following day the weekday, the temperature range and the condition text.
     */
    public String shareText(Context context, int position) {
        String msg = "";

        List<DailyWeather> weatherList = getDailyList(position);
        if (weatherList == null || weatherList.isEmpty()) {
            return msg;
        }

        int size = weatherList.size();
        if (size == 0) {
            return msg;
        }

        StringBuilder sb = new StringBuilder(context.getString(R.string.share_weather));
        String name = getCityName(position);
        if (!TextUtils.isEmpty(name)) {
            sb.append(name + ",");
        } else {
            Log.e(logTag, "cityName is null");
        }
        UpdateCityBean cityBean = getCityBean(position);

        // At most two days are written, fewer if the forecast is shorter.
        int days = Math.min(size, 2);
        DailyWeather weather;
        long millis;

        int todayMonth;
        int todayDate;

        int selectCount = 0;
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(cityBean.getTimeZone())) {
            // The stored offset is appended to "GMT"; for example, "+8" gives "GMT+8", so today's
            // date is taken in the city's zone.
            TimeZone timeZone = TimeZone.getTimeZone("GMT" + cityBean.getTimeZone());
            calendar.setTimeZone(timeZone);
        }

        todayMonth = calendar.get(Calendar.MONTH);
        todayDate = calendar.get(Calendar.DATE);

        for (int i = 0; i < weatherList.size(); i++) {
            weather = weatherList.get(i);
            millis = weather.getDate();
            // The calendar keeps the city's zone, so each forecast date is read in that zone too.
            calendar.setTimeInMillis(millis);
            int month = calendar.get(Calendar.MONTH);
            int date = calendar.get(Calendar.DATE);
            // counting starts again at today's forecast
            if (month == todayMonth && todayDate == date) {
                selectCount = 1;
            }

            // selectCount stays 0 until a forecast dated today appears, so earlier days are
            // skipped. If no entry falls on today, only the prefix and name are returned.
            if (selectCount > 0 && selectCount <= days) {
                String day = WeatherUtils.getDayOfWeek(context, weather.getDate(),
                        cityBean.getTimeZone());
                sb.append(day + "");
                sb.append(weather.getTempRangeText() + ",");
                sb.append(weather.getDayConditionText() + ";");
                selectCount++;
            }
        }
        return sb.toString();
    }

    public void removeCity(long cityId) {
        for (CityWeather city : cityList) {
            if (city.getCityId() == cityId) {
                // The break right after remove ends the for-each before it can raise
                // ConcurrentModificationException.
                cityList.remove(city);
                break;
            }
        }
    }

    public UpdateCityBean getCityBean(int position) {
        // Returns null for any position outside the list.
        if (position < 0 || position >= cityList.size()) {
            return null;
        }

        return cityList.size() > position ? cityList.get(position).getCityBean() : null;
    }

    public List<DailyWeather> getDailyList(int position) {
        CityWeather city = getCityWeatherAt(position);
        return city != null ? city.getDailyList() : null;
    }

    public DailyWeather getDailyWeather(int position, int dateIndex) {
        DailyWeather dw = null;
        List<DailyWeather> dailyList = getDailyList(position);
        // Returns null when the city has no daily list or dateIndex is at or past its end.
        if (dailyList != null && dailyList.size() > dateIndex) {
            dw = dailyList.get(dateIndex);
        }
        return dw;
    }

    public CurrentWeather getWeatherNow(int position) {
        CurrentWeather weatherNow = null;
        if (position >= 0 && position < cityList.size()) {
            CityWeather city = getCityWeatherAt(position);
            weatherNow = city != null ? city.getNowWeather() : null;
        }
        return weatherNow;
    }

    public CityWeather getCityWeatherAt(int position) {
        List<CityWeather> cityList = getCityList();
        // Only the upper bound is checked here, so callers must pass a position that is not
        // negative.
        return cityList != null && cityList.size() > position ? cityList.get(position) : null;
    }

    public UpdateCityBean getCityBeanById(long id) {
        // Returns null for a negative id, and also when no entry's bean has this id.
        if (id < 0 || id == -1 || cityList == null) {
            return null;
        }
        for (int i = 0; i < cityList.size(); i++) {
            CityWeather city = cityList.get(i);
            UpdateCityBean cityBean = city.getCityBean();
            if (cityBean.getId() == id) {
                return cityBean;
            }
        }
        return null;
    }

    public int findCityIndex(long cityId) {
        // With default 0, a missing city maps to 0, or to -1 when the list is empty, because of
        // indexOfCity's clamping.
        return indexOfCity(cityId, 0);
    }

}
