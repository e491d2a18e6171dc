/*
 * Builds one ViewPager page per city held by a WeatherManager, showing current conditions, a PM
 * row, weather alerts and a short forecast row. setWeatherData must supply the manager before
 * pages are built, since getCount and instantiateItem read from it. instantiateItem inflates a
 * page through inflateWeatherView, reads the view holder back from its tag, fills it and adds it
 * to the pager. Because getItemPosition always answers POSITION_NONE, each notifyDataSetChanged,
 * including the one setRootView triggers, rebuilds every page. Forecast and alert slot counts are
 * static and derived from the screen size each time an adapter is constructed.
 */
package com.calrelix.weather.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelix.vpindicator.IndicatorAdapter;
import com.calrelix.weather.CityDetail;
import com.calrelix.weather.CityWeather;
import com.calrelix.weather.CurrentWeather;
import com.calrelix.weather.DailyWeather;
import com.calrelix.weather.R;
import com.calrelix.weather.WeatherManager;
import com.calrelix.weather.bean.WeatherBean.UpdateCityBean;
import com.calrelix.weather.util.ThemeViewHelper;
import com.calrelix.weather.util.WeatherUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class WeatherPagerAdapter extends PagerAdapter implements
        IndicatorAdapter {
    private static final String TAG = WeatherPagerAdapter.class
            .getSimpleName();
    /**
     * Static, so shared by every adapter; each constructor overwrites it from the display width.
     */
    private static int forecastCount = 3;
    /**
     * Static like forecastCount, but derived from the display height.
     */
    private static int alertCount = 3;
    /**
     * Package-private because the click listeners use it to start activities.
     */
    Context context;
    private DataSetObserver dataSetObserver;
    private WeatherManager weatherData;
    private final LayoutInflater inflater;
    /**
     * Root used by applyTextStyle for text shadows; set through setRootView.
     */
    private View rootView;

    public WeatherPagerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Both counts depend on the display at construction; e.g. a 1080x1920 screen gives 3
        // forecast slots and 4 alert slots.
        forecastCount = computeForecastSlots(context);
        alertCount = computeAlertSlots(context);
    }

    /**
     * Width of 320 px or less gives 2 forecast slots, up to 1280 px gives 3, and wider screens
     * give 4, in step with computeAlertSlots.
     */
    private int computeForecastSlots(Context context) {
        // For example, a width of 720 gives 3 slots and 1440 gives 4.
        int minW = context.getResources().getDisplayMetrics().widthPixels;

        return minW <= 320 ? 2 : (minW <= 1280 ? 3 : 4);
    }

    /**
     * Returns the first entry whose month and day, read in the city's offset, match today's there,
     * or null; the year is not compared.
     */
    private DailyWeather findTodayForecast(List<DailyWeather> dailyList,
            String rawOffset) {

        DailyWeather df = null;

        Calendar c = Calendar.getInstance();
        // An empty offset keeps the device's default time zone; otherwise the offset is appended
        // to "GMT" to form a zone id.
        if (!TextUtils.isEmpty(rawOffset)) {
            c.setTimeZone(TimeZone.getTimeZone("GMT" + rawOffset));
        }

        int currMonth = c.get(Calendar.MONTH);
        int currDay = c.get(Calendar.DAY_OF_MONTH);

        Iterator<DailyWeather> iterator = dailyList.iterator();
        while (iterator.hasNext()) {
            DailyWeather d = iterator.next();
            // Reusing the calendar keeps the chosen time zone, so each entry's date is read in the
            // same zone as today.
            c.setTimeInMillis(d.getDate());

            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            if (month == currMonth && currDay == day) {
                df = d;
                break;
            }
        }

        return df;
    }

    /**
     * Returns the display name for a city, wrapped in the location_city_label format when its bean
     * has the location flag; returns null when the city has no UpdateCityBean or when pos is
     * negative or above getCount.
     */
    private String getCityName(int pos) {
        CharSequence name = null;
        if (pos <= weatherData.getCount() && pos >= 0) {
            name = weatherData.getCityName(pos);
            // Only location-related city name need to be reprocessed.
            UpdateCityBean bean = weatherData.getCityBean(pos);
            if (bean != null && bean.getFlag() == UpdateCityBean.FLAG_LOCATION) {
                name = String.format(context.getString(R.string.location_city_label),
                        name);
            }
            name = bean == null ? null : name.toString();
        }
        return (String) name;
    }

    /**
     * Rebuilds the forecast row from scratch on each call, adding one equal-width item per shown
     * day and skipping days whose date is a day or more in the past.
     */
    private void fillForecast(int pos, View weatherView,
            List<DailyWeather> dailyList) {
        ViewGroup forecastContainer = ((ViewGroup) weatherView
                .findViewById(R.id.forecast_weather));

        forecastContainer.removeAllViews();

        if (dailyList != null && dailyList.size() > 0) {
            // With forecastCount 3: a 7-entry list shows entries 1 to 3; a shorter list shows
            // what it has after today.
            int target = forecastCount + 1;
            int start = 1;// Today excluded.
            // A two-entry list shows both entries, today included; e.g. a list of size 3 shows
            // indexes 1 and 2, and a list of size 1 shows nothing because start equals target.
            if (dailyList.size() == 2) {
                target = dailyList.size();
                start = 0;
            } else if (dailyList.size() < forecastCount + 1) {
                target = dailyList.size();
            }

            // Dates are formatted in the city's time zone; an empty string is passed when the city
            // has no bean.
            UpdateCityBean cityBean = weatherData.getCityBean(pos);
            String timeZone = "";
            if (cityBean != null) {
                timeZone = cityBean.getTimeZone();
            }

            // Both bounds use target, so expired days are skipped without pulling in later ones; a
            // null entry ends the row.
            for (int i = start, added = start; i < target && added < target; i++) {
                DailyWeather forecast = dailyList.get(i);
                if (forecast == null) {
                    break;
                }

                if (!isWithinOneDay(forecast.getDate())) {
                    // Do not display expired forecast info.
                    continue;
                }

                View v = inflater.inflate(R.layout.forecast_detail_item,
                        forecastContainer, false);
                String dayOfWeek = WeatherUtils.getDayOfWeek(context,
                        forecast.getDate(), timeZone);
                String date = WeatherUtils.formatWithPattern(context,
                        forecast.getDate(), timeZone, "MM/dd");
                TextView week = (TextView) v.findViewById(R.id.forecast_week);
                TextView tempHigh = (TextView) v
                        .findViewById(R.id.forecast_temp_high);
                TextView tempLow = (TextView) v
                        .findViewById(R.id.forecast_temp_low);
                TextView desc = (TextView) v
                        .findViewById(R.id.forecast_condition);
                ImageView descIcon = (ImageView) v
                        .findViewById(R.id.forecast_icon);
                StringBuilder sb = new StringBuilder(String.valueOf(dayOfWeek)).append("(")
                        .append(date).append(")");
                week.setText(sb.toString());
                desc.setText(forecast.getDayConditionText());
                tempHigh.setText(forecast.getHighTextValue());
                tempLow.setText(forecast.getLowTextValue());
                descIcon.setBackgroundResource(forecast.getDayIconRes());

                // to make the forecast be displayed with equal width.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v
                        .getLayoutParams();
                params.weight = 1;
                params.width = 0;
                v.setLayoutParams(params);

                forecastContainer.addView(v);
                added++;
            }
        }
    }

    /**
     * Adds one view per distinct typeKey, deduplicating repeated alert types.
     */
    private void addAlerts(int index, ViewGroup parent, long updateId,
            List<CityDetail> alertList) {

        // The target is the smaller of the list size and alertCount; e.g. with alertCount 3 and
        // type keys A, A, B, C, D, views for A, B and C are added, the second A is skipped without
        // counting, and D hits the limit.
        if (alertList != null && alertList.size() > 0) {
            List<String> names = new ArrayList<String>();

            int target = (alertList.size() > alertCount) ? alertCount
                    : alertList.size();

            int alertAdded = 0;
            for (int i = 0; i < alertList.size(); i++) {
                CityDetail alert = alertList.get(i);

                // Each entry gets a fresh view wired to open AlertActivity for this city's update
                // id; only entries with a new type key are added to the parent.
                View alertView = inflater.inflate(R.layout.alert_layout,
                        parent, false);
                alertView.setOnClickListener(new AlertClickListener(this,
                        updateId));
                if (!names.contains(alert.getTypeKey())) {
                    // Checked before adding and with >=, so at most target alerts are shown.
                    if (alertAdded >= target) {
                        break;
                    }

                    names.add(alert.getTypeKey());
                    // The label is the type text followed by the level text, placed into the
                    // alert_info_warning format.
                    StringBuilder stringBuilder = new StringBuilder(
                            String.valueOf(alert.getTypeText())).append(alert.getLevelText());
                    String alertInfo = context.getString(
                            R.string.alert_info_warning,
                            stringBuilder.toString());

                    // typeKey and levelKey must be numeric strings; otherwise parseInt throws
                    // NumberFormatException.
                    int resId = WeatherUtils.getWarningDrawable(context,
                            Integer.parseInt(alert.getTypeKey()));
                    int resId2 = WeatherUtils.getWarningLevelDrawable(context,
                            Integer.parseInt(alert.getLevelKey()));

                    bindAlertView(alertView, alertInfo, resId, resId2);
                    parent.addView(alertView);

                    alertAdded += 1;
                }
            }
        }
    }

    /**
     * Fills an alert row: the text gets the theme's shadow, the type icon is set as the image, and
     * the level drawable is set as the background behind it.
     */
    private void bindAlertView(View alertView, String alertInfo, int resId,
            int resId2) {
        TextView alertInfoTextView = (TextView) alertView
                .findViewById(R.id.alert_title);
        ImageView iv = (ImageView) alertView.findViewById(R.id.alert_image);
        alertInfoTextView.setText(alertInfo);
        applyTextStyle(alertInfoTextView);
        iv.setImageResource(resId);
        iv.setBackgroundResource(resId2);
    }

    /**
     * PM values are read from getPm25 and getPm10; PM2.5 is preferred
     * when both are positive.
     */
    private void addPmAlert(ViewGroup parent, long updateId,
            CurrentWeather currentWeather) {
        // Adds at most one row to parent: the positive reading, or a no-data row when either value
        // is -1; when neither applies, e.g. both are 0, nothing is added.
        int pm25 = currentWeather.getPm25();
        int pm10 = currentWeather.getPm10();
        long timeMillis = currentWeather.getUpdateTime();

        if (pm25 > 0 || pm10 > 0) {
            View alertView = inflater.inflate(R.layout.alert_layout, parent, false);

            boolean is25 = pm25 > 0;
            // For example, pm25 0 and pm10 80 shows 80 with the PM10 icon, while pm25 35 and pm10
            // 80 shows 35 with the PM2.5 icon.
            int value = is25 ? pm25 : pm10;
            StringBuilder stringBuilder = new StringBuilder("")
                    .append(value);
            String content = context.getString(R.string.alert_info_pm,
                    stringBuilder.toString());

            bindAlertView(alertView, content, (is25 ? R.drawable.pm_def_2d5
                            : R.drawable.pm_def_10),
                    R.drawable.pm_bg);

            alertView.setOnClickListener(new PmClickListener(this, pm25, pm10,
                    timeMillis, updateId));
            parent.addView(alertView);
        } else if (pm25 == -1 || pm10 == -1) {
            View alertView = inflater.inflate(R.layout.alert_layout, parent, false);
            // Neither value is positive in this branch, so is25 is false and the PM10 icon is
            // chosen.
            boolean is25 = pm25 > 0;

            StringBuilder stringBuilder = new StringBuilder("")
                    .append(context.getResources().getString(R.string.pm_no_data));
            String content = context.getString(R.string.alert_info_pm,
                    stringBuilder.toString());
            bindAlertView(alertView, content, (is25 ? R.drawable.pm_def_2d5
                            : R.drawable.pm_def_10),
                    R.drawable.pm_bg);

            // The no-data row opens PMActivity through PmLevelClickListener, passing the raw
            // values including -1.
            alertView.setOnClickListener(new PmLevelClickListener(this, pm25, pm10,
                    timeMillis, updateId));
            parent.addView(alertView);
        }
    }

    private void applyTextStyle(TextView tv) {
        ThemeViewHelper.applyTextShadow(rootView, tv, 0);
    }

    /**
     * Shows the formatted update time, or clears and hides the view when the time is 0.
     */
    private void setDateText(TextView updateTimeView, long lastUpdateTime,
            String timeZone) {
        if (lastUpdateTime != 0) {

            updateTimeView
                    .setText(WeatherUtils.formatUpdateTime(context,
                            lastUpdateTime, timeZone));
            updateTimeView.setVisibility(View.VISIBLE);
        } else {
            updateTimeView.setText("");
            updateTimeView.setVisibility(View.GONE);
        }
    }

    /**
     * Styles every page text view the adapter fills, before any values are set.
     */
    private void applyTextStyles(CurrentWeatherHolder cwh) {
        applyTextStyle(cwh.locationView);
        applyTextStyle(cwh.conditionView);
        applyTextStyle(cwh.tempView);
        applyTextStyle(cwh.tempRangeView);
        applyTextStyle(cwh.windView);
        applyTextStyle(cwh.humidityView);
        applyTextStyle(cwh.uvView);
        applyTextStyle(cwh.dateView);
        applyTextStyle(cwh.updateTimeView);
    }

    /**
     * True when now is before specified plus one day: a time 23 hours ago or any future time
     * passes, while one 25 hours ago fails.
     */
    private boolean isWithinOneDay(long specified) {
        long mills = DateUtils.DAY_IN_MILLIS;
        long rangeStart = specified - mills;
        long rangeEnd = specified + mills;

        long now = System.currentTimeMillis();

        return now < rangeEnd;
    }

    private int computeAlertSlots(Context context) {
        // Same thresholds as computeForecastSlots but on heightPixels; e.g. a height of 800 gives
        // 3 slots and 1920 gives 4.
        int minH = context.getResources().getDisplayMetrics().heightPixels;
        int cnt;
        if (minH <= 320) {
            cnt = 2;
        } else if (minH > 320 && minH <= 1280) {
            cnt = 3;
        } else {
            cnt = 4;
        }

        return cnt;
    }

    /**
     * POSITION_NONE makes ViewPager drop and recreate every page on notifyDataSetChanged, so
     * refreshed weather reaches pages already built.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // empty implementation
    }

    @Override
    public void startUpdate(View container) {
        // empty implementation
    }

    /**
     * No page state is saved, and restoreState ignores what it receives, so pages are always
     * rebuilt from weatherData.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void finishUpdate(View container) {
        // empty implementation
    }

    /**
     * Builds and adds a page for pos; it must run after setWeatherData, since weatherData is read
     * here without a null check.
     */
    @Override
    public Object instantiateItem(View container, final int pos) {
        View view = (View) inflateWeatherView(container, pos);

        CurrentWeatherHolder cwh = (CurrentWeatherHolder) view.getTag();

        applyTextStyles(cwh);

        cwh.alertsLayout.removeAllViews();
        if (weatherData.getCount() > pos) {
            UpdateCityBean cityBean = weatherData.getCityBean(pos);
            String timeZone = "";
            // Without a bean the time zone stays empty, and the date and city name are left as
            // inflated.
            if (cityBean != null) {
                timeZone = cityBean.getTimeZone();
                cwh.dateView.setText(WeatherUtils.getDateWithLunar(
                        context, System.currentTimeMillis(), timeZone));

                String cityName = getCityName(pos);
                cwh.locationView.setText(cityName);
            }

            // The page shows one of three states: fresh data, expired data (updated a day or more
            // ago), or no synced data.
            final CityWeather cityWeather = weatherData.getCityWeatherAt(pos);
            if (cityWeather != null && cityWeather.getNowWeather() != null) {
                CurrentWeather currentWeather = cityWeather.getNowWeather();
                if (currentWeather != null) {
                    // This city's id is what the PM and alert listeners pass on as updateId.
                    final long updateId = weatherData.getCityId(pos);

                    // PM, alerts and current values are shown only for data updated less than a
                    // day ago; older data gets expired placeholders but still shows its update
                    // time.
                    if (isWithinOneDay(currentWeather.getUpdateTime())) {
                        addPmAlert(cwh.alertsLayout, updateId, currentWeather);
                        addAlerts(pos, cwh.alertsLayout, updateId,
                                cityWeather.getDetailList());

                        cwh.conditionView.setText(currentWeather.getCodeText());
                        cwh.tempView.setText(currentWeather
                                .getTemperatureText());

                        // Because && binds before ||, wind is blank when direction and level are
                        // both empty or when direction is null; e.g. an empty direction with level
                        // 3 still shows wind text.
                        if (TextUtils.isEmpty(currentWeather
                                .getWindDirectionRaw())
                                && TextUtils.isEmpty(currentWeather
                                        .getWindLevelRaw())
                                || currentWeather.getWindDirectionRaw() == null) {
                            cwh.windView.setText(null);
                        } else {
                            String wind = context.getString(
                                    R.string.text_wind,
                                    currentWeather.getWindDirection(),
                                    currentWeather.getWindLevel());
                            cwh.windView.setText(wind);
                        }

                        // The humidity and UV lines are blanked when their value is null rather
                        // than formatted.
                        if (currentWeather.getHumidity() == null) {
                            cwh.humidityView.setText(null);
                        } else {
                            String humidity = context.getString(
                                    R.string.text_humidity, currentWeather.getHumidity());
                            cwh.humidityView.setText(humidity);
                        }

                        if (currentWeather.getUvGradeRaw() == null) {
                            cwh.uvView.setText(null);
                        } else {
                            String uv = context.getString(
                                    R.string.text_uv_grade, currentWeather.getUvGrade());
                            cwh.uvView.setText(uv);
                        }
                    } else {
                        cwh.tempView.setText(R.string.text_no_current);
                        cwh.conditionView.setText(R.string.text_expired);
                    }

                    // The update time is shown for fresh and expired data alike.
                    setDateText(cwh.updateTimeView,
                            currentWeather.getUpdateTime(), timeZone);
                } else {
                    cwh.tempView.setText(R.string.text_no_current);
                    cwh.conditionView.setText(R.string.text_no_sync);
                    cwh.updateTimeView.setText("");
                    cwh.updateTimeView.setVisibility(View.GONE);
                }

                // Today's range and the forecast row come from the daily list whether or not
                // current data is fresh; without a matching today entry, tempRangeView is not set.
                if (cityWeather != null && cityWeather.getDailyList() != null
                        && cityWeather.getDailyList().size() > 0) {
                    DailyWeather today = findTodayForecast(
                            cityWeather.getDailyList(), timeZone);
                    if (today != null) {
                        cwh.tempRangeView.setText(today.getTempRangeText());
                    }

                    fillForecast(pos, view, cityWeather.getDailyList());
                }

                ((ViewPager) container).addView(view);
            } else {
                // No weather is stored for this city yet, so only placeholders are shown, with no
                // alerts or forecast.
                cwh.tempView.setText(R.string.text_no_current);
                cwh.conditionView.setText(R.string.text_no_sync);

                ((ViewPager) container).addView(view);
            }
        }

        return view;
    }

    /**
     * The page object is the view itself, as isViewFromObject expects, so removing it from the
     * pager is enough.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    public void setWeatherData(WeatherManager data) {
        this.weatherData = data;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public int getCount() {
        // Zero until setWeatherData supplies a manager, so the pager builds no pages before that.
        return weatherData == null ? 0 : weatherData.getCount();
    }

    /**
     * No titles or icons are supplied for any position.
     */
    @Override
    public String getPageTitle(int position) {
        return null;
    }

    @Override
    public Drawable getPageIcon(int position) {
        return null;
    }

    /**
     * Inflates a page without a parent, so ViewPager sets its layout params on addView, and stores
     * the view lookups in a holder tag that instantiateItem reads back; the location line starts
     * hidden.
     */
    public Object inflateWeatherView(View container, int pos) {
        View newlyCreated = inflater.inflate(R.layout.weathercast, null);
        CurrentWeatherHolder holder = new CurrentWeatherHolder(this);
        holder.locationView = (TextView) newlyCreated
                .findViewById(R.id.location);
        holder.locationView.setVisibility(View.GONE);
        holder.conditionView = ((TextView) newlyCreated
                .findViewById(R.id.current_condition));
        holder.tempView = ((TextView) newlyCreated
                .findViewById(R.id.current_temp));
        holder.tempRangeView = ((TextView) newlyCreated
                .findViewById(R.id.current_temp_range));
        holder.windView = ((TextView) newlyCreated
                .findViewById(R.id.current_wind));
        holder.humidityView = ((TextView) newlyCreated
                .findViewById(R.id.current_humidity));
        holder.uvView = ((TextView) newlyCreated
                .findViewById(R.id.current_uv_grade));
        holder.sunTimeView = ((TextView) newlyCreated
                .findViewById(R.id.sunTime));
        holder.updateTimeView = ((TextView) newlyCreated
                .findViewById(R.id.update_time));
        holder.dateView = ((TextView) newlyCreated.findViewById(R.id.currDate));
        holder.alertsLayout = (ViewGroup) newlyCreated
                .findViewById(R.id.alerts_layout);

        newlyCreated.setTag(holder);

        return newlyCreated;
    }

    @Override
    public void notifyDataSetChanged() {
        // The adapter's own observer, if set, is told first; then the base class notifies the
        // ViewPager, which rebuilds pages through getItemPosition.
        if (dataSetObserver != null) {
            dataSetObserver.onChanged();
        }
        super.notifyDataSetChanged();
    }

    /**
     * Storing the root before refreshing lets the rebuilt pages pick up text shadows tied to it.
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;

        this.notifyDataSetChanged();
    }
}
