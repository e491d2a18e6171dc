/*
 * Feeds AddCity's city list. Each row shows a city name and, outside simple mode, its parent
 * region. Names of cities that AddCity has already saved are tinted with the selected colour. Rows
 * are recycled through a CityHolder stored as the view tag, so the text views are looked up only
 * when a row is first inflated. The list must be supplied through setCities before the list view
 * asks for a count.
 */
package com.calrelix.weather.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrelix.weather.R;
import com.calrelix.weather.bean.WeatherBean.AvaCityBean;
import com.calrelix.weather.bean.WeatherBean.UpdateCityBean;

import java.util.Iterator;
import java.util.List;

class CityListAdapter extends BaseAdapter {

    /**
     * When true, rows show the name untrimmed and hide the subtitle.
     */
    private boolean simpleMode;
    private List<AvaCityBean> cities;
    private Context context;
    final AddCity addCity;

    private LayoutInflater inflater;

    public CityListAdapter(AddCity addCity, Context context) {
        this.addCity = addCity;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Positions index straight into the list given to setCities, so an out-of-range position
     * throws as List.get does.
     */
    public AvaCityBean getCityAt(int position) {
        return cities.get(position);
    }

    public void setCities(List<AvaCityBean> cities) {
        this.cities = cities;
    }

    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return getCityAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they do not follow a city when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AvaCityBean city = cities.get(position);
        CityHolder cityHolder;
        // A row is inflated only when there is no recycled view; the new holder then caches both
        // text views on the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.city_item, null);
            cityHolder = new CityHolder(addCity);
            cityHolder.nameView = (TextView) convertView.findViewById(R.id.city_name);
            cityHolder.subtitleView = (TextView) convertView.findViewById(R.id.province_name);
            convertView.setTag(cityHolder);
        } else {
            cityHolder = (CityHolder) convertView.getTag();
        }

        // Each saved city checked before a match resets the name to black. The first saved city
        // whose id equals this row's id sets the selected colour and ends the loop.
        for (Iterator<UpdateCityBean> localCityItr = addCity.addedCities.iterator(); localCityItr
                .hasNext();) {
            UpdateCityBean localCity = localCityItr.next();
            if (localCity.getCityId() == city.getId()) {
                cityHolder.nameView.setTextColor(addCity.getResources().getColor(R.color.selected_city));
                break;
            } else {
                cityHolder.nameView.setTextColor(Color.BLACK);
            }
        }

        if (simpleMode) {
            cityHolder.nameView.setText(city.getCityName());
            cityHolder.nameView.setTextSize(22);
            cityHolder.subtitleView.setVisibility(View.GONE);
        } else {
            cityHolder.nameView.setText(city.getCityName().trim());
            cityHolder.nameView.setTextSize(22);
            // TextUtils.isEmpty covers both null and empty parent names, which hide the subtitle.
            // Any other parent name is formatted into the province display string.
            if (TextUtils.isEmpty(city.getParentName())) {
                cityHolder.subtitleView.setVisibility(View.GONE);
            } else {
                String province = String
                        .format(context.getString(R.string.city_search_provice_name_display),
                                city.getParentName());
                cityHolder.subtitleView.setText(province);
                cityHolder.subtitleView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
