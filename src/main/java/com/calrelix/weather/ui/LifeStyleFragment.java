/*
 * Shows a swipeable page of life indexes for each city, under a title bar with the city name and
 * the publish time of that city's current weather. onCreateView finds the views, and
 * onActivityCreated creates the theme provider, the weather data and the pager adapter.
 * refreshPager then re-attaches the adapter and jumps to the selected city whenever the fragment
 * is resumed or shown again. The page change listener keeps currentPage, the title and the publish
 * time in step with swipes, and sharing reads currentPage.
 */
package com.calrelix.weather.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelix.vpindicator.PagerIndicator;
import com.calrelix.weather.CurrentWeather;
import com.calrelix.weather.R;
import com.calrelix.weather.WeatherManager;
import com.calrelix.weather.bean.WeatherBean;
import com.calrelix.weather.util.ShareHelper;
import com.calrelix.weather.util.ThemeProvider;
import com.calrelix.weather.util.WeatherUtils;

public class LifeStyleFragment extends Fragment implements WeatherPageHost {

    private TextView publishTimeView;
    private TextView titleView;
    private FrameLayout layoutContainer;
    private PagerIndicator pagerHeader;
    private ViewPager pager;
    private ImageView backButton;
    WeatherManager weatherData;
    /**
     * Index of the page last selected, written only by the page change listener; the share text is
     * built for this page.
     */
    int currentPage = 0;
    private LifeStylePagerAdapter pagerAdapter;
    ThemeProvider statistics;
    protected final String TAG = LifeStyleFragment.class.getSimpleName();
    /**
     * Created when the field is initialised, so it exists before onActivityCreated hands it to the
     * indicator.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new LifeStylePageChangeListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lifestyle,
                container, false);
        layoutContainer = (FrameLayout) view.findViewById(R.id.life_style_layout);

        publishTimeView = (TextView) view.findViewById(R.id.publish_time);

        pager = (ViewPager) view.findViewById(R.id.life_style_pager);
        pagerHeader = (PagerIndicator) view.findViewById(R.id.pager_header);

        initViews(view);
        return view;
    }

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(R.string.gallery_index);
        backButton = (ImageView) view.findViewById(R.id.back);
        backButton.setOnClickListener(new BackClickListener(this));
        backButton.setVisibility(View.VISIBLE);
        view.findViewById(R.id.divider1).setVisibility(View.VISIBLE);
    }

    @Override
    public View getBackButton() {
        return backButton;
    }

    @Override
    public void share() {
        new ShareHelper(getActivity(), new LifeStyleShareSource(this)).share();
    }

    /**
     * Hiding or showing through a fragment transaction does not call onResume, so the pager is
     * refreshed here as well.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshPager();
        }
    }

    private void refreshPager() {
        // Setting the adapter again makes the pager rebuild its pages, so data that changed while
        // the fragment was hidden or paused is shown.
        pager.setAdapter(pagerAdapter);
        long id = WeatherUtils.getSelectedCityId(getActivity());
        // The stored selected city id becomes a page index, and both the indicator and the pager
        // are moved to it so they show the same city.
        int index = weatherData.findCityIndex(id);
        pagerHeader.setCurrentItem(index);
        pager.setCurrentItem(index);
        updateTitle(index);
        updatePublishTime(index);
        statistics.setBackground(layoutContainer, "background");
    }

    public void updateTitle(int index) {
        String galleryIndex = getString(R.string.gallery_index);
        String cityName = weatherData.getCityName(index);
        final String title;
        if (!TextUtils.isEmpty(cityName)) {
            // With a city name, the title is the name, a bullet (U+2022) and then the index label,
            // e.g. CityName•label. An empty or null name leaves just the label.
            title = cityName + "\u2022" + galleryIndex;
        } else {
            title = galleryIndex;
        }
        titleView.setText(title);
    }

    public void updatePublishTime(int index) {
        CurrentWeather weather = weatherData.getWeatherNow(index);
        WeatherBean.UpdateCityBean bean = weatherData.getCityBean(index);
        // No current weather, or an update time of 0, clears the text. Otherwise the time is
        // formatted in the city's own time zone, taken from the city bean.
        if (weather == null) {
            publishTimeView.setText("");
        } else if (weather.getUpdateTime() != 0) {
            String publishTime = WeatherUtils.formatUpdateTime(getActivity(), weather.getUpdateTime(), bean.getTimeZone());
            publishTimeView.setText(publishTime);
        } else {
            publishTimeView.setText("");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: refreshPager uses statistics, weatherData and pagerAdapter, which are
        // created here, and pager and pagerHeader, which onCreateView has already set.
        super.onActivityCreated(savedInstanceState);
        statistics = new ThemeProvider(getActivity());
        weatherData = WeatherManager.getInstance(getActivity());
        pagerAdapter = new LifeStylePagerAdapter(this, getActivity());
        pager.setAdapter(pagerAdapter);

        pagerHeader.setViewPager(pager);
        pagerHeader.setOnPageChangeListener(pageChangeListener);

        refreshPager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityCreated already refreshed once, so on first start the pager is refreshed
        // twice; later resumes pick up changed data.
        refreshPager();
    }
}
