/*
 * Binds city list rows from a cursor whose column 0 is a city id. The name comes from the
 * fragment's weather database. The condition icon and today's low–high range come from the
 * WeatherManager at the same row position. Today's daily entry is chosen by month and day in the
 * city's own time zone, and the range is built as coloured HTML for Html.fromHtml. newView creates
 * each row and its CityViewHolder, and bindView reaches the holder again through the view tag.
 */
package com.calrelix.weather.ui;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelix.weather.CityWeather;
import com.calrelix.weather.CurrentWeather;
import com.calrelix.weather.DailyWeather;
import com.calrelix.weather.R;
import com.calrelix.weather.WeatherManager;
import com.calrelix.weather.bean.WeatherBean.UpdateCityBean;
import com.calrelix.weather.util.WeatherUtils;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class CityAdapter extends CursorAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Must be set through setDataProvider before the first bind, because bindView uses it without
     * a check. Its order must match the cursor's row order, since it is indexed by position.
     */
    private WeatherManager dataProvider;

    final CityManagerFragment fragment;

    public CityAdapter(CityManagerFragment cityManagerFragment, Context context, Cursor c) {
        super(context, c);
        this.fragment = cityManagerFragment;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Reads today's month and day in "GMT" plus tz; for example, tz "+8" gives GMT+8, and an empty
     * tz keeps the device zone. It then reuses the same calendar, still in that zone, to read each
     * entry's month and day, and returns the first match or null. The year is not compared.
     */
    private DailyWeather findMatchingDay(List<DailyWeather> list, String tz) {
        Calendar cal = Calendar.getInstance();
        if (!TextUtils.isEmpty(tz)) {
            cal.setTimeZone(TimeZone.getTimeZone("GMT" + tz));
        }
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        for (DailyWeather check : list) {
            cal.setTimeInMillis(check.getDate());
            int month_c = cal.get(Calendar.MONTH);
            int day_c = cal.get(Calendar.DAY_OF_MONTH);
            if ((month == month_c) && (day == day_c)) {
                return check;
            }
        }
        return null;
    }

    /**
     * Builds, for example, "<font color='L'>low</font> <font color='0x484848'>~</font> <font
     * color='H'>high</font>", where L and H are the fragment's colour fields as strings. A missing
     * day gives an empty string.
     */
    private String buildTempSummary(DailyWeather weather) {
        if (weather == null) {
            return "";
        }
        return wrapInFontColor("" + fragment.lowTempColor, weather.getLowText(false))
                + " " + wrapInFontColor("0x484848", "~") + " "
                + wrapInFontColor("" + fragment.highTempColor, weather.getHighText(false));
    }

    private String wrapInFontColor(String color, String text) {
        StringBuilder str = new StringBuilder();
        str.append("<font color='").append(color).append("'>");
        str.append(text).append("</font>");
        return str.toString();
    }

    public void setDataProvider(WeatherManager dataProvider) {
        this.dataProvider = dataProvider;
    }

    @Override
    public void bindView(View view, Context context, final Cursor c) {
        int position = c.getPosition();
        int id = c.getInt(0);

        CityViewHolder holder = (CityViewHolder) view.getTag();
        UpdateCityBean bean = fragment.weatherDb.queryUpdateCityById(context, id);
        CurrentWeather wxn = dataProvider.getWeatherNow(position);
        if (bean != null) {

            // set location city
            if (bean.getFlag() == UpdateCityBean.FLAG_LOCATION) {
                holder.cityName.setText(String.format(this.context.getString(R.string.location_city_label),
                        bean.getCityName()));

            } else {
                holder.cityName.setText(bean.getCityName());
            }
        } else {
            holder.cityName.setText("");
        }

        // With no current weather, both the temperature text and the icon are hidden.
        if (wxn == null) {
            Log.d(CityManagerFragment.TAG, "weather has not init.");
            holder.tempText.setVisibility(View.GONE);
            holder.conditionIcon.setVisibility(View.GONE);
        } else {
            holder.tempText.setVisibility(View.VISIBLE);
            holder.conditionIcon.setVisibility(View.VISIBLE);

            holder.conditionIcon.setImageResource(WeatherUtils.getDayIcon(wxn.getCode(), -1L));

            String tz = "";
            if (bean != null)
                tz = bean.getTimeZone();

            CityWeather cityWs = dataProvider.getCityWeatherAt(position);
            // The range is filled in only when the city has at least one daily entry.
            if (cityWs != null && cityWs != null && cityWs.getDailyList() != null
                    && cityWs.getDailyList().size() > 0) {
                DailyWeather dweather = findMatchingDay(cityWs.getDailyList(), tz);
                holder.tempText.setText(Html.fromHtml(buildTempSummary(dweather)));
            } else {
                holder.tempText.setText("");
            }
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = inflater.inflate(R.layout.city_list_item, parent, false);

        CityViewHolder holder = new CityViewHolder(this);
        holder.cityName = (TextView) v.findViewById(R.id.city_name);
        holder.conditionIcon = (ImageView) v.findViewById(R.id.weather_condition);
        holder.tempText = (TextView) v.findViewById(R.id.weather_con_temp);
        v.setTag(holder);

        return v;
    }
}
