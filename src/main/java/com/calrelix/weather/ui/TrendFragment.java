/*
 * Shows the temperature trend pages, one per city the weather manager holds, in a ViewPager with a
 * page indicator. It keeps the title and publish time matched to the visible city. Views are bound
 * in onCreateView, and the theme, weather manager and adapter are created in onActivityCreated.
 * refresh moves the pager back to the selected city whenever the fragment resumes or becomes
 * visible. TrendPageListener writes currentPage and sharing reads it, so shared text follows the
 * page the user selected last.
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
import com.calrelix.weather.bean.WeatherBean.UpdateCityBean;
import com.calrelix.weather.util.ShareContent;
import com.calrelix.weather.util.ShareHelper;
import com.calrelix.weather.util.ThemeProvider;
import com.calrelix.weather.util.WeatherUtils;

public class TrendFragment extends Fragment implements WeatherPageHost {

    /**
     * Assigned in onActivityCreated. refresh, the adapter and the listeners all read it, so none
     * of them may run before then.
     */
    WeatherManager weatherManager;
    protected final String tag = TrendFragment.class.getSimpleName();
    private TextView titleView, publishTimeView;
    private ImageView backButton;
    private FrameLayout trendLayout;
    private ViewPager viewPager;
    private TrendPagerAdapter adapter;
    private PagerIndicator pagerIndicator;
    private ThemeProvider themeApplier;
    /**
     * Index of the page the user selected last; it starts at 0.
     */
    int currentPage = 0;

    private ViewPager.OnPageChangeListener pageListener = new TrendPageListener(this);

    /**
     * Setting the adapter again drops the existing pages so they are rebuilt from current data.
     * The pager and indicator then move to the index of the saved selected city, and the title,
     * publish time and background follow that index.
     */
    private void refresh() {
        viewPager.setAdapter(adapter);
        long cityId = WeatherUtils.getSelectedCityId(getActivity());
        int cityIndex = weatherManager.findCityIndex(cityId);
        pagerIndicator.setCurrentItem(cityIndex);
        viewPager.setCurrentItem(cityIndex);
        updateTitle(cityIndex);
        updatePublishTime(cityIndex);
        themeApplier.setBackground(trendLayout, "background");
    }

    /**
     * The back button delegates to TrendMenuClickListener, which acts only when the host is
     * WeatherMainActivity.
     */
    private void initTitleBar(View layout) {
        titleView = (TextView) layout.findViewById(R.id.title);
        titleView.setText(R.string.temp_trend);
        backButton = (ImageView) layout.findViewById(R.id.back);
        backButton.setOnClickListener(new TrendMenuClickListener(this));
        backButton.setVisibility(View.VISIBLE);
        layout.findViewById(R.id.divider1).setVisibility(View.VISIBLE);
    }

    @Override
    public void share() {
        ShareContent data = new ShareDataProvider(this);
        ShareHelper helper = new ShareHelper(getActivity(), data);
        helper.share();
    }

    @Override
    public View getBackButton() {
        return backButton;
    }

    // Inflates the trend layout and binds its views
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.trend, container, false);
        trendLayout = (FrameLayout) layout.findViewById(R.id.trend_layout);
        publishTimeView = (TextView) layout.findViewById(R.id.publish_time);
        viewPager = (ViewPager) layout.findViewById(R.id.view_pager);
        pagerIndicator = (PagerIndicator) layout.findViewById(R.id.pager_header);
        initTitleBar(layout);
        return layout;
    }

    // Refreshes the pages unless the flag is set
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a refresh; hiding does nothing more.
        if (!hidden) {
            refresh();
        }
    }

    /**
     * With a city name, the title becomes the name, a bullet and the trend label, so a city X
     * gives "X•" followed by the label. An empty name leaves just the label.
     */
    public void updateTitle(int index) {
        String title = getString(R.string.temp_trend);
        String cityName = weatherManager.getCityName(index);
        if (!TextUtils.isEmpty(cityName)) {
            final StringBuilder builder = new StringBuilder();
            builder.append(cityName).append("•").append(title);
            title = builder.toString();
        }
        titleView.setText(title);
    }

    public void updatePublishTime(int index) {
        CurrentWeather currentWeather = weatherManager.getWeatherNow(index);
        UpdateCityBean cityBean = weatherManager.getCityBean(index);
        // Missing weather data and an update time of 0 both clear the text. Only a non-zero time
        // is formatted, in the city's own time zone.
        if (currentWeather == null) {
            publishTimeView.setText("");
        } else if (currentWeather.getUpdateTime() != 0) {
            String time = WeatherUtils.formatUpdateTime(getActivity(),
                    currentWeather.getUpdateTime(),
                    cityBean.getTimeZone());
            publishTimeView.setText(time);
        } else {
            publishTimeView.setText("");
        }
    }

    // Creates the helpers and the adapter, then binds the pager
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The adapter and refresh both read weatherManager, so it must be assigned before either
        // of them.
        super.onActivityCreated(savedInstanceState);
        themeApplier = new ThemeProvider(getActivity());
        weatherManager = WeatherManager.getInstance(getActivity());
        adapter = new TrendPagerAdapter(this, getActivity());
        viewPager.setAdapter(adapter);
        pagerIndicator.setViewPager(viewPager);
        pagerIndicator.setOnPageChangeListener(pageListener);
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }
}
