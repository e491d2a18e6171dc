/*
 * Builds one page per city for the life style pager, each page a list of life index rows.
 * instantiateItem takes the city's current weather and city data from the fragment's
 * WeatherManager. It turns the weather into six index items with types 1 to 6 and the coordinates
 * into sunrise and sunset items with types 7 and 8, then hands them to a LifeIndexAdapter. Pages
 * are plain views added to and removed from the pager, and no pager state is saved.
 */
package com.calrelix.weather.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.calrelix.vpindicator.IndicatorAdapter;
import com.calrelix.weather.CurrentWeather;
import com.calrelix.weather.R;
import com.calrelix.weather.animation.solar.AnimationFrame;
import com.calrelix.weather.bean.WeatherBean;
import com.calrelix.weather.util.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

class LifeStylePagerAdapter extends android.support.v4.view.PagerAdapter implements IndicatorAdapter {
    final LifeStyleFragment fragment;
    private final LayoutInflater inflater;
    private Context context;

    public LifeStylePagerAdapter(LifeStyleFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // The page count is the current number of cities, read again each time the pager asks.
        return fragment.weatherData.getCount();
    }

    @Override
    public String getPageTitle(int i) {
        // No title, and through getPageIcon no icon, is supplied to the indicator for any page.
        return null;
    }

    @Override
    public Drawable getPageIcon(int i) {
        return null;
    }

    @Override
    public Object instantiateItem(View view, int position) {
        View v = inflater.inflate(R.layout.lifeindex, null);
        ListView lifeIndexListView = (ListView) v.findViewById(R.id.life_index_list);
        CurrentWeather weather = fragment.weatherData.getWeatherNow(position);
        // A city bean is needed for every position, because buildSunTimes reads it directly.
        WeatherBean.UpdateCityBean updateCityBean = fragment.weatherData.getCityBean(position);
        // Missing weather is replaced by an empty CurrentWeather, so the six index rows still
        // appear, with whatever text an empty object returns.
        weather = weather == null ? new CurrentWeather() : weather;
        List<LifeIndexItem> itemList = buildIndexItems(weather);
        itemList.addAll(buildSunTimes(updateCityBean));
        LifeIndexAdapter adapter = new LifeIndexAdapter(fragment, context, itemList);
        lifeIndexListView.setAdapter(adapter);
        ViewPager viewPager = (ViewPager) view;
        // The same view is added to the pager and returned as the page key, which is why
        // isViewFromObject can compare by identity.
        viewPager.addView(v);
        return v;
    }

    private List<LifeIndexItem> buildSunTimes(WeatherBean.UpdateCityBean updateCityBean) {
        List<LifeIndexItem> itemList = new ArrayList<LifeIndexItem>();
        // If either longitude or latitude is empty, no sun rows are added and the page shows only
        // the six index rows.
        if (TextUtils.isEmpty(updateCityBean.getLo()) || TextUtils.isEmpty(updateCityBean.getLa())) {
            return itemList;
        }
        // Sun times are computed for the present moment from the parsed coordinates and the city's
        // time zone. A coordinate string that is not a number makes parseDouble throw
        // NumberFormatException.
        AnimationFrame scene = WeatherUtils.buildAnimationFrame(context, System.currentTimeMillis(), Double.parseDouble(updateCityBean.getLo()), Double.parseDouble(updateCityBean.getLa()), updateCityBean.getTimeZone());
        LifeIndexItem sunrise = new LifeIndexItem(fragment);
        sunrise.setType(7);
        // The description is whatever the frame's rise object prints through toString; the sunset
        // row below does the same with the set object.
        sunrise.setDescription(scene.getRise().toString());
        sunrise.setTitle(fragment.getString(R.string.sunrise_time));
        itemList.add(sunrise);
        LifeIndexItem sunset = new LifeIndexItem(fragment);
        sunset.setType(8);
        sunset.setDescription(scene.getSet().toString());
        sunset.setTitle(fragment.getString(R.string.sunset_time));
        itemList.add(sunset);
        return itemList;
    }

    /**
     * Builds the six weather index rows in a fixed order. LifeIndexAdapter switches on the type
     * numbers 1 to 6 to pick each icon, so they must match that switch.
     */
    private List<LifeIndexItem> buildIndexItems(CurrentWeather weather) {
        List<LifeIndexItem> itemList = new ArrayList<>();

        LifeIndexItem cloth = new LifeIndexItem(fragment);
        cloth.setType(1);
        cloth.setDescription(weather.getClothIndexText());
        cloth.setTitle(fragment.getString(R.string.gallery_index1));
        itemList.add(cloth);

        LifeIndexItem carWash = new LifeIndexItem(fragment);
        carWash.setType(2);
        carWash.setDescription(weather.getCarWashIndex());
        carWash.setTitle(fragment.getString(R.string.gallery_index2));
        itemList.add(carWash);

        LifeIndexItem travel = new LifeIndexItem(fragment);
        travel.setType(3);
        travel.setDescription(weather.getTravelIndex());
        travel.setTitle(fragment.getString(R.string.gallery_index3));
        itemList.add(travel);

        LifeIndexItem comfort = new LifeIndexItem(fragment);
        comfort.setType(4);
        comfort.setDescription(weather.getComfortIndex());
        comfort.setTitle(fragment.getString(R.string.gallery_index4));
        itemList.add(comfort);

        LifeIndexItem sport = new LifeIndexItem(fragment);
        sport.setType(5);
        sport.setDescription(weather.getSportIndex());
        sport.setTitle(fragment.getString(R.string.gallery_index5));
        itemList.add(sport);

        LifeIndexItem airing = new LifeIndexItem(fragment);
        airing.setType(6);
        airing.setDescription(weather.getAiringIndex());
        airing.setTitle(fragment.getString(R.string.gallery_index6));
        itemList.add(airing);
        return itemList;
    }

    @Override
    public void destroyItem(View view, int i, Object object) {
        ViewPager viewPager = (ViewPager) view;
        // Removes the view that instantiateItem added, which is the object it returned.
        viewPager.removeView((View) object);
    }

    @Override
    public void startUpdate(View view) {

    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void finishUpdate(View view) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }
}
