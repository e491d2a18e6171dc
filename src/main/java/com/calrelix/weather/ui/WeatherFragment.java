/*
 * Hosts the weather screen: a ViewPager of city pages over a themed weather view, an action bar, a
 * loading indicator and an optional app-widget binding. onCreateView finds the views.
 * onActivityCreated then wires the managers, pager, debug switch and broadcast receiver, and
 * starts a LoadCityTask that fills the pager. UI work triggered by broadcasts, the load task and
 * page selection funnels through messageHandler, whose HANDLER_MSG_* codes are defined here. The
 * helper classes read and write this fragment's package-private fields directly, above all
 * currentIndex, which decides which city the title, widget and share content use.
 */
package com.calrelix.weather.ui;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelix.vpindicator.PagerIndicator;
import com.calrelix.weather.CurrentWeather;
import com.calrelix.weather.R;
import com.calrelix.weather.TimeSlot;
import com.calrelix.weather.WeatherApplication;
import com.calrelix.weather.WeatherManager;
import com.calrelix.weather.bean.WeatherBean;
import com.calrelix.weather.providers.CitiesContract;
import com.calrelix.weather.providers.CurrentConditionsContract;
import com.calrelix.weather.providers.WeatherDataStore;
import com.calrelix.weather.util.DebugSwitch;
import com.calrelix.weather.util.ShareContent;
import com.calrelix.weather.util.ShareHelper;
import com.calrelix.weather.util.ThemeProvider;
import com.calrelix.weather.util.ThemeViewHelper;
import com.calrelix.weather.util.WeatherUtils;
import com.calrelix.weather.widget.UpdateWidgetService;

public class WeatherFragment extends Fragment
        implements View.OnClickListener, WeatherPageHost {
    // constant
    protected final String logTag = WeatherFragment.class.getSimpleName();

    /**
     * Static and shared by all instances; it gives the rotate animation a constant speed.
     */
    static final Interpolator linearInterpolator = new LinearInterpolator();

    /**
     * Codes handled by WeatherMessageHandler. Codes 1 and 2 toggle the loading image, 3 runs
     * LoadCityTask with msg.obj as the reload flag, 4 reveals weatherUiLayout, and 5 switches the
     * scene to the weather code in arg1.
     */
    final static int HANDLER_MSG_SHOW_LOADING = 1;
    final static int HANDLER_MSG_HIDE_LOADING = 2;
    final static int HANDLER_MSG_RELOAD_DATA = 3;
    final static int HANDLER_MSG_SHOW_WEATHER = 4;
    final static int HANDLER_MSG_REFRESH_WEATHER = 5;

    // managers
    WeatherManager cityManager;
    private ThemeProvider cityCacheStore;
    /**
     * Singleton store for the widget rows that handleArguments reads and inserts, and that
     * updateAppWidget rebinds.
     */
    private WeatherDataStore weatherDataStore;
    /**
     * Its listener toggles addButton, and taps on the title are forwarded to it.
     */
    DebugSwitch cityLocator;

    // child views of main activity
    private ViewGroup weatherContainer;
    private ImageView shotView;
    private ImageView loadingImage;
    /**
     * Taken from loadingImage's background in initViews. The layout must therefore give that image
     * an AnimationDrawable background, or the cast fails with a ClassCastException.
     */
    private AnimationDrawable loadingAnimation;
    private TextView publishTimeView;
    private Animation rotateAnimation;

    ViewPager viewPager;
    PagerIndicator pagerHeader;
    WeatherPagerAdapter pagerAdapter;
    /**
     * Created during field initialisation. It is attached to the indicator, not the pager, in
     * onActivityCreated.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new PagerPageListener(this);

    // action bar
    private LinearLayout actionBar;
    TextView titleView;
    private ImageView backButton;
    /**
     * Visible only while debug is on; it is set in initActionBar and updated by
     * AddButtonVisibilityListener.
     */
    ImageView addButton;

    // widget related
    private int appWidgetId;
    private int widgetType;
    /**
     * The stored widget row for appWidgetId, loaded or created in handleArguments.
     */
    private TimeSlot appWidgetInfo;

    // status data
    int currentIndex = 0;
    /**
     * The weather code of the last scene switch, written by WeatherMessageHandler. While it is -1,
     * selectPage switches at once instead of after 800 ms.
     */
    int pendingIndex = -1;

    // Async task to load data
    private LoadCityTask loadCityTask;

    /**
     * Stays as laid out until HANDLER_MSG_SHOW_WEATHER, posted at the end of LoadCityTask, makes
     * it VISIBLE.
     */
    LinearLayout weatherUiLayout;

    /** The current weather view. */
    View currentWeatherView;


    /**
     * Recreates the weather view when the selected theme uses a different
     * view class than the current one.
     */
    final void refreshWeatherView() {
        // Nothing can be rebuilt before onCreateView has found the container.
        if (null == weatherContainer){
            return;
        }

        Class newTheme = ThemeViewHelper.loadWeatherViewClass(getActivity());

        // The view is rebuilt only when the theme names a class and either no view exists yet or
        // the existing view's class name differs. An unchanged theme keeps the current view and
        // its state.
        if (null != newTheme && (currentWeatherView == null || !newTheme.getName().equals(
                currentWeatherView.getClass().getName()))) {
            // The first creation schedules no scene here. Later rebuilds replay the current city's
            // weather code, or -1 when there is no manager, so the new view shows a scene. Without
            // weather data for the current city, nothing is scheduled.
            boolean initOnce = (currentWeatherView == null);
            ThemeViewHelper.onDestroy(currentWeatherView);
            weatherContainer.removeAllViews();
            View newView = ThemeViewHelper.createWeatherView(getActivity());
            if (newView != null) {
                this.currentWeatherView = newView;
                // The adapter gets the new root view before the view is attached to the container.
                pagerAdapter.setRootView(this.currentWeatherView);
                weatherContainer.addView(this.currentWeatherView);
                ThemeViewHelper.applyTextShadow(this.currentWeatherView, titleView, 0);
                if (!initOnce){
                    if (cityManager == null) {
                        scheduleCityPage(-1, 0);
                    }
                    else {
                        CurrentWeather weather = cityManager.getWeatherNow(currentIndex);
                        if (weather != null) {
                            scheduleCityPage(weather.getCode(), 0);
                        }
                    }
                }
            } else {
                Log.e(this.logTag, "View is null!");
            }
        }
    }

    /**
     * Builds a fixed placeholder city. Its ids and sort order are Integer.MAX_VALUE, and its id
     * string is that number in decimal, 2147483647.
     */
    private WeatherBean.UpdateCityBean buildDefaultCity() {
        WeatherBean.UpdateCityBean cityBean = new WeatherBean.UpdateCityBean(
                Integer.MAX_VALUE, Integer.MAX_VALUE, "示例城",
                Integer.MAX_VALUE + "", "39.904214", "116.407413", "+8", 200);
        cityBean.setOrderBy(Integer.MAX_VALUE);

        return cityBean;
    }

    /**
     * Inserts the placeholder city, makes it the selected city, seeds a current-conditions row for
     * it and reloads. A null uri from a failed insert skips all of this.
     */
    final void saveDefaultCity() {
        WeatherBean.UpdateCityBean cityBean = buildDefaultCity();
        Uri uri = WeatherDataStore.getInstance(getActivity()).insertRow(
                CitiesContract.contentUri, cityBean.toContentValues());

        if (uri != null) {
            // The new id is the uri's second path segment, so segments [x, 42] give 42. A
            // non-numeric segment makes Long.parseLong throw NumberFormatException.
            long cityId = Long.parseLong(uri.getPathSegments().get(1));
            WeatherUtils.saveSelectedCityId(getActivity(), cityId);
            // The shared WeatherManager is told about the new id before the reload reads its
            // cities.
            cityManager.updateCity(cityId);

            ContentValues contentValues = new ContentValues();
            // default value
            Uri updateUri = CurrentConditionsContract.contentUri.buildUpon()
                    .appendPath(String.valueOf(cityId)).build();
            // The row is keyed by the new city id and starts with weather code 0.
            contentValues.put("update_id", cityId);
            contentValues
                    .put("code", 0);
            getActivity().getContentResolver().insert(updateUri, contentValues);

            // start loading
            loadWeatherData(true);
        }
    }

    /**
     * Loads all the weather status.
     */
    void loadWeatherData(boolean reload) {
        // Only one LoadCityTask runs at a time. A call made while a task is pending or running is
        // ignored, together with its reload flag.
        if (loadCityTask == null
                || loadCityTask.getStatus() == AsyncTask.Status.FINISHED) {
            loadCityTask = new LoadCityTask(this, getActivity());
            loadCityTask.execute(reload);
        }
    }

    final void showLoading() {
        loadingImage.setVisibility(View.VISIBLE);
        loadingAnimation.start();
    }

    final void hideLoading() {
        // The animation is stopped only if it is running. The image is then made INVISIBLE, so it
        // keeps its layout space.
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        loadingImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Asks the update service for a refresh, tagged with source 3, once the stored last-update
     * time is over 1,800,000 ms old. If the time is stored as t, a check at t+1,800,001 ms starts
     * the service and one at t+1,800,000 does not. With nothing stored the default is 0, so the
     * first check always starts it.
     */
    private void checkAutoUpdate() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        long lastUpdateTime = prefs.getLong(
                getString(R.string.prefs_key_last_update), 0);
        // update all the out-of-date weather, at most every 30 minutes
        if (System.currentTimeMillis() > lastUpdateTime + 1800000L) {
            Intent intent = new Intent("com.calrelix.weather.action.UPDATE_WEATHER");
            intent.putExtra("intent.extra.source", 3);
            getActivity().startService(intent);
        }
    }

    private void registerReceivers() {
        // Covers exactly the three actions WeatherBroadcastReceiver handles. The receiver is a
        // field created with the fragment, so onDestroy unregisters that same instance.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calrelix.weather.action.WEATHER_UPDATED_SUCCESSFUL");
        filter.addAction("com.calrelix.weather.action.WEATHER_UPDATED_FAIL");
        filter.addAction("com.calrelix.weather.action.WEATHER_LOAD_DATA");
        getActivity().registerReceiver(updateReceiver, filter);
    }

    private final BroadcastReceiver updateReceiver = new WeatherBroadcastReceiver(this);


    @Override
    public void onResume() {
        super.onResume();
        // onResume already runs on the UI thread, so runOnUiThread executes RefreshRunnable
        // immediately rather than queueing it.
        getActivity().runOnUiThread(new RefreshRunnable(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the themed view; a null view is passed through as is.
        ThemeViewHelper.onPause(currentWeatherView);
    }

    @Override
    public void onDestroyView() {
        // The themed view is released before the fragment's view hierarchy is torn down.
        ThemeViewHelper.onDestroy(currentWeatherView);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered in onActivityCreated and unregistered here, so these two calls must stay
        // paired.
        getActivity().unregisterReceiver(updateReceiver);
    }

    /**
     * Broadcasts WELCOME_LOADING with load set to isLoad, and LoadingBroadcastReceiver shows the
     * loading view or the tab host to match. It is called with true in initViews and with false
     * after each scene switch.
     */
    void sendWelcomeLoading(boolean isLoad) {
        if (isLoad) {
            Intent loadingIntent = new Intent("com.calrelix.weather.action.WELCOME_LOADING");
            loadingIntent.putExtra("load", true);
            getActivity().sendBroadcast(loadingIntent);
        } else {
            Intent loadingIntent = new Intent("com.calrelix.weather.action.WELCOME_LOADING");
            loadingIntent.putExtra("load", false);
            getActivity().sendBroadcast(loadingIntent);
        }
    }

    /**
     * Created by the no-argument Handler constructor on the thread that constructs the fragment,
     * so its messages are handled on that thread.
     */
    Handler messageHandler = new WeatherMessageHandler(this);

    final void onRefreshDone() {
    }


    /**
     * Updates the app widget.
     */
    final void updateAppWidget() {
        // Binds the widget to the city on the current page and asks the widget service to redraw
        // it. This is skipped when the page has no city id (-1) or when no widget id was passed
        // in.
        long updateId = cityManager.getCityId(currentIndex);
        if (updateId != -1 && appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            weatherDataStore.updateWidgetCity(appWidgetId, updateId);
            Intent intent = new Intent("com.calrelix.weather.widget.action.UPDATE_APPWIDGET");
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            getActivity().startService(intent);
        }
    }

    /**
     * Applies the widget or city selection carried in the given bundle.
     *
     * @param args
     */
    final void handleArguments(Bundle args) {
        // A null bundle leaves the widget id and the saved selection unchanged.
        if (null != args) {
            appWidgetId = args.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            // When the type key is absent it defaults to 0.
            widgetType = args.getInt(
                    "type");
            // With a widget id, a new widget row is created on first sight with the selected city,
            // its provider type as widget type and the widget id; a known widget restores its
            // stored city instead.
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                appWidgetInfo = weatherDataStore.getWidget(getActivity(),
                        appWidgetId);
                // getWidget returns null for a widget that is not stored yet. After the insert the
                // row is read again, so appWidgetInfo holds the stored version.
                if (appWidgetInfo == null) {
                    long updateID = WeatherUtils.getSelectedCityId(getActivity());
                    int providerType = UpdateWidgetService.getProviderType(getActivity(),
                            appWidgetId);
                    TimeSlot timeSlot = new TimeSlot();
                    timeSlot.setId(updateID);
                    timeSlot.setWidgetType(providerType);
                    timeSlot.setWidgetId(appWidgetId);
                    weatherDataStore.insertWidget(getActivity(), timeSlot);
                    appWidgetInfo = weatherDataStore.getWidget(getActivity(),
                            appWidgetId);
                } else {
                    long updateId = appWidgetInfo.getId();
                    // A stored id of -1 keeps whatever selection is already saved.
                    if (updateId != -1)
                        WeatherUtils.saveSelectedCityId(getActivity(), updateId);
                }
            } else {
                // Without a widget, an updateId extra selects that city; a value of -1, or no
                // extra at all, keeps the saved selection.
                long id = args.getLong("updateId", -1);
                if (id != -1)
                    WeatherUtils.saveSelectedCityId(getActivity(), id);
            }
        }
    }

    /**
     * Removes any pending scene switch before queueing this one, so only the latest call survives.
     * For example, two calls within 800 ms leave only the second switch.
     */
    private void scheduleCityPage(int weatherCode, int delay) {
        messageHandler.removeMessages(HANDLER_MSG_REFRESH_WEATHER);
        Message message = new Message();
        message.arg1 = weatherCode;
        message.what = HANDLER_MSG_REFRESH_WEATHER;
        messageHandler.sendMessageDelayed(message, delay);
    }

    void selectPage(int weatherCode) {
        // The first switch, while pendingIndex is still -1, happens at once. Later ones wait 800
        // ms, so quick successive selections collapse into one switch through scheduleCityPage.
        if (pendingIndex == -1) {
            scheduleCityPage(weatherCode, 0);
        } else {
            scheduleCityPage(weatherCode, 800);
        }
    }

    void showPublishTime(long time, String tz) {
        // A time of 0 clears the text instead of being formatted.
        if (time != 0) {
            String publishStr = WeatherUtils.formatUpdateTime(getActivity(), time,
                    tz);
            publishTimeView.setText(publishStr);
        } else {
            publishTimeView.setText("");
        }
    }

    /**
     * Shows the city name of the given page in the title.
     */
    void showCityTitle(int index) {
        final String str = cityManager.getCityName(index);
        // A null or empty city name shows an empty title.
        String content = TextUtils.isEmpty(str) ? "" : str;
        titleView.setText(content);
    }

    private void initViews(View v) {
        // Two full turns, 0 to 720 degrees, about the view's centre every 1200 ms, restarting
        // forever at constant speed.
        rotateAnimation = new RotateAnimation(0, 720,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setInterpolator(linearInterpolator);
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);

        weatherUiLayout = (LinearLayout) v.findViewById(R.id.weather_ui_layout);
        weatherContainer = (ViewGroup) v.findViewById(R.id.weather_view);
        shotView = (ImageView) v.findViewById(R.id.shot_view);
        // The main activity's loading screen is shown as soon as the views exist. It is hidden
        // again by the first scene switch in WeatherMessageHandler.
        sendWelcomeLoading(true);
        loadingImage = (ImageView) v.findViewById(R.id.loading_img);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        publishTimeView = (TextView) v.findViewById(R.id.publish_time);

        viewPager = (ViewPager) v.findViewById(R.id.view_pager);
        pagerHeader = (PagerIndicator) v.findViewById(R.id.pager_header);

        // init action bar
        initActionBar(v);
    }

    private void initActionBar(View v) {
        actionBar = (LinearLayout) v.findViewById(R.id.action_bar);
        titleView = (TextView) v.findViewById(R.id.title);
        titleView.setOnClickListener(new TitleClickListener(this));

        backButton = (ImageView) v.findViewById(R.id.back);
        backButton.setOnClickListener(new WeatherMenuClickListener(this));

        backButton.setVisibility(View.VISIBLE);

        addButton = (ImageView) v.findViewById(R.id.add);
        addButton.setOnClickListener(new AddClickListener(this));
        // The initial visibility follows the application's debug flag; later changes arrive
        // through AddButtonVisibilityListener.
        addButton.setVisibility(WeatherApplication.getInstance().isDebug() ? View.VISIBLE
                : View.INVISIBLE);

        v.findViewById(R.id.divider1).setVisibility(View.VISIBLE);
        v.findViewById(R.id.divider2).setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.weatherui, container, false);
        initViews(v);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the views from initViews already exist when the adapter and pager
        // are wired below.
        super.onActivityCreated(savedInstanceState);

        // All managers are created here rather than in onCreateView, which runs earlier, so they
        // are null until this point.
        weatherDataStore = WeatherDataStore.getInstance(getActivity());
        cityManager = WeatherManager.getInstance(getActivity());
        cityCacheStore = new ThemeProvider(getActivity());

        cityLocator = new DebugSwitch(getActivity());
        cityLocator.setListener(new AddButtonVisibilityListener(this));

        // The arguments are applied before the first load, so a widget's or caller's city is
        // already saved as selected when LoadCityTask reads it.
        handleArguments(getArguments());
        pagerAdapter = new WeatherPagerAdapter(getActivity());

        // Keeps up to five pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(pagerAdapter);
        pagerHeader.setViewPager(viewPager);
        pagerHeader.setOnPageChangeListener(pageChangeListener);

        // The first load starts before the receiver is registered, so broadcasts sent before
        // registerReceivers returns are not seen.
        loadWeatherData(true);
        registerReceivers();

        checkAutoUpdate();

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void share() {
        // Shares the current page's text and a screenshot of the weather scene through
        // ShareHelper.
        ShareContent sc = new WeatherShareContent(this);

        ShareHelper sh = new ShareHelper(getActivity(), sc);

        sh.share();
    }

    @Override
    public View getBackButton() {
        return backButton;
    }

    private static long lastClickTime = 0;

}
