/*
 * Runs the main weather screen: five tabs whose fragments TabManager manages, a loading image
 * shown while the tab host starts hidden, and an options menu that opens the city, theme,
 * recommendation, feedback and settings screens. Results from the city manager and settings, and
 * new intents, become a WEATHER_LOAD_DATA broadcast with a "reload" flag. The WELCOME_LOADING
 * receiver is registered at the end of onCreate and unregistered in onDestroy, so the two calls
 * must stay paired. A second back press kills the process, and manual update requests are
 * throttled to one per ten seconds across all instances.
 */
package com.calrelix.weather.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.calrelix.base.distribution.DistributionBaseActivity;
import com.calrelix.feedback.FeedbackActivity;
import com.calrelix.theme.ThemeSettingActivity;
import com.calrelix.theme.recommand.RecommandActivity;
import com.calrelix.weather.R;
import com.calrelix.weather.util.ThemeProvider;
import com.calrelix.weather.util.WeatherUtils;

public class WeatherMainActivity extends DistributionBaseActivity implements View.OnClickListener {

	TabHost tabHost;

	/**
	 * Read from the launching intent's "startFromLaunch" extra. It stays false when the intent or
	 * its extras are absent.
	 */
	private boolean startFromLaunch;

	FragmentTabHost tabManager;
	private LayoutInflater inflater;
	private ThemeProvider tabIconHelper;

	/**
	 * Counts back presses for the exit gesture. Nothing in this class resets it; it is only
	 * incremented.
	 */
	int backPressCount = 0;
	/**
	 * Receives message 1, which is posted 2000 ms after the first back press.
	 */
	Handler handler = new MainMessageHandler(this);

	/**
	 * Builds an indicator with only an icon. The label is null, so createTabView always hides the
	 * title.
	 */
	private View createTabIndicator(Drawable icon) {
		return createTabView(null, icon);
	}

	/**
	 * Inflates one tab indicator and hides the icon or the label when it is missing, so an empty
	 * label collapses the title view instead of leaving a blank gap.
	 */
	private View createTabView(CharSequence label, Drawable icon) {
		View v = inflater.inflate(R.layout.tab_item_view, null);
		ImageView iv = (ImageView) v.findViewById(android.R.id.icon);
		if (icon != null) {
			iv.setImageDrawable(icon);
			iv.setVisibility(View.VISIBLE);
		} else {
			iv.setVisibility(View.GONE);
		}
		TextView tv = (TextView) v.findViewById(android.R.id.title);
		if (!TextUtils.isEmpty(label)) {
			tv.setText(label);
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}
		return v;
	}

	/**
	 * "reload" is put after the caller's extras are copied, so it overrides any "reload" key
	 * already in that bundle.
	 */
	private void sendLoadBroadcast(boolean addNew, Bundle extra) {
		Intent intent = new Intent("com.calrelix.weather.action.WEATHER_LOAD_DATA");
		if (extra != null) {
			intent.putExtras(extra);
		}
		intent.putExtra("reload", addNew);
		sendBroadcast(intent);
	}

	/**
	 * Reapplies themed icons by child index, so the indices must follow the order in which
	 * onCreate adds the tabs: 0 home, 1 trend, 2 life, 3 share, 4 refresh.
	 */
	final void refreshTabIcons() {
		// home
		ImageView iv = (ImageView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.icon);
		tabIconHelper.setImage(iv, null, "home_btn");
		// trend
		iv = (ImageView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.icon);
		tabIconHelper.setImage(iv, null, "trend_btn");
		// refresh
		iv = (ImageView) tabHost.getTabWidget().getChildAt(4)
				.findViewById(android.R.id.icon);
		tabIconHelper.setImage(iv, null, "refresh_btn");
		// life style
		iv = (ImageView) tabHost.getTabWidget().getChildAt(2)
				.findViewById(android.R.id.icon);
		tabIconHelper.setImage(iv, null, "point_btn");
		// share
		iv = (ImageView) tabHost.getTabWidget().getChildAt(3).findViewById(android.R.id.icon);
		tabIconHelper.setImage(iv, null, "share_btn");

	}

    private void registerWelcomeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calrelix.weather.action.WELCOME_LOADING");
        registerReceiver(welcomeReceiver, filter);
    }

	/**
	 * Acts only when the selected tab's fragment is a WeatherPageHost, and then calls share() on
	 * it.
	 */
	final void shareCurrentPage() {
        if (tabManager.getCurrentFragment() != null && tabManager.getCurrentFragment() instanceof WeatherPageHost) {
            WeatherPageHost wf = (WeatherPageHost) tabManager.getCurrentFragment();
            if (wf != null) wf.share();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returns the current page's back button only while it is visible. Any other fragment type, a
     * missing button or a hidden one yields null.
     */
    @Override
    protected View getAnchorView() {
        if (tabManager.getCurrentFragment() != null && tabManager.getCurrentFragment() instanceof WeatherPageHost) {
            WeatherPageHost wf = (WeatherPageHost) tabManager.getCurrentFragment();
            if (wf != null && wf.getBackButton() != null
                    && wf.getBackButton().getVisibility() == View.VISIBLE) {
                return wf.getBackButton();
            }
        }
        return null;
    }


	/**
	 * Static, so every instance in the process shares the ten-second throttle. A value of 0 means
	 * no update has been requested yet.
	 */
	private static long lastUpdateTime = 0;

	// image on loading interface
	ImageView loadingView;

	/**
	 * False while the loading image is shown.
	 */
	boolean loaded;

	private final BroadcastReceiver welcomeReceiver = new LoadingBroadcastReceiver(
			this);

	/**
	 * Starts the UPDATE_WEATHER service with source 3 only when the network setting allows it and
	 * more than ten seconds have passed. For example, a request at 0 s goes through, one at 6 s is
	 * dropped without a toast, and one at 11 s goes through. When the network setting forbids
	 * updates, a short toast is shown instead.
	 */
	public void startUpdateIfRequested() {
		boolean allow = WeatherUtils.isNetworkSettingAllowUpdate(this);
		if (allow) {
			// start update if the last time is more than 10s
			if (lastUpdateTime == 0
					|| (System.currentTimeMillis() - lastUpdateTime) > 1000 * 10) {
				Toast.makeText(this, R.string.toast_request_update_weather,
						Toast.LENGTH_LONG).show();
				Intent it = new Intent("com.calrelix.weather.action.UPDATE_WEATHER");
				it.putExtra("intent.extra.source", 3);
				startService(it);
				// The timestamp is taken only after a start, so throttled or disallowed calls do
				// not extend the window.
				lastUpdateTime = System.currentTimeMillis();
			}
		} else {
			Toast.makeText(this, R.string.update_wifi_noavailable,
					Toast.LENGTH_SHORT).show();
		}
	}

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        // On the first run, the only step taken is to mark the first launch as done.
        if (WeatherUtils.isFirstLaunch(this)) {
            WeatherUtils.setFirstLaunchDone(this);
        }

        Intent iStart = getIntent();
        if (iStart != null) {
            Bundle extra = iStart.getExtras();
            if (extra != null) {
                startFromLaunch = extra.getBoolean("startFromLaunch", false);
            }
        }

        setContentView(R.layout.layout_main);

        inflater = LayoutInflater.from(this);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();

        // The same args bundle is handed to every tab. It holds the intent extras plus "hide" set
        // to true.
        Bundle args = new Bundle();
        if (getIntent() != null && getIntent().getExtras() != null) {
            args.putAll(getIntent().getExtras());
        }
        args.putBoolean("hide", true);

        // manage fragments of the tabs
        tabManager = new FragmentTabHost(this, tabHost, android.R.id.tabcontent);

        // add home tab
        TabSpec tabHome = tabHost.newTabSpec("home");
        tabHome.setIndicator(createTabIndicator(getResources().getDrawable(R.drawable.home_btn)));
        tabHome.setContent(new EmptyTabContentFactory(getBaseContext()));
        tabManager.addTab(tabHome, WeatherFragment.class, args);

        // add trend
        TabSpec tabTrend = tabHost.newTabSpec("trend");
        tabTrend.setIndicator(createTabIndicator(getResources().getDrawable(R.drawable.trend_btn)));
        tabTrend.setContent(new EmptyTabContentFactory(getBaseContext()));
        tabManager.addTab(tabTrend, TrendFragment.class, args);

        // add life style
        TabSpec tabLS = tabHost.newTabSpec("life");
        tabLS.setIndicator(createTabIndicator(getResources().getDrawable(R.drawable.point_btn)));
        tabLS.setContent(new EmptyTabContentFactory(getBaseContext()));
        tabManager.addTab(tabLS, LifeStyleFragment.class, args);

        // add share
        TabSpec tabShare = tabHost.newTabSpec("share");
        tabShare.setIndicator(createTabIndicator(getResources().getDrawable(R.drawable.share_btn)));
        tabShare.setContent(new EmptyTabContentFactory(getBaseContext()));
        // Share and refresh are added with a null fragment class, unlike the first three tabs.
        tabManager.addTab(tabShare, null, args);

        // add refresh
        TabSpec tabRefresh = tabHost.newTabSpec("refresh");
        tabRefresh.setIndicator(createTabIndicator(getResources().getDrawable(R.drawable.refresh_btn)));
        tabRefresh.setContent(new EmptyTabContentFactory(getBaseContext()));
        tabManager.addTab(tabRefresh, null, args);
        tabManager.setOnTabChangeListener(new MainTabChangeListener(this));

        loadingView = (ImageView) findViewById(R.id.loading_view);

        // Resets loaded and hides the tab host, so only the loading image is visible after
        // creation.
        loaded = false;
        loadingView.setVisibility(View.VISIBLE);

        tabHost.setVisibility(View.GONE);

        tabIconHelper = new ThemeProvider(this);

        registerWelcomeReceiver();
    }


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the city manager (request 1) and update options (request 3) are started for a
		// result. These are codes that onActivityResult answers with a load broadcast.
		switch (item.getItemId()) {
		case R.id.menu_city_manager:
			startActivityForResult(new Intent(this, CityManagerActivity.class),
					1);
			break;
		case R.id.theme_setting:
			startActivity(new Intent(this, ThemeSettingActivity.class));
			break;
		case R.id.app_recommand:
			startActivity(new Intent(this, RecommandActivity.class));
			break;
		case R.id.menu_feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.update_options:
			startActivityForResult(new Intent(this, WeatherSetting.class), 3);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle extras = null;
		if (data != null) {
			extras = data.getExtras();
		}

		// Every RESULT_OK for request codes 1 to 4 sends the same broadcast, reload false, with
		// the returned extras. Other codes and cancelled results send nothing. WeatherSetting
		// returns RESULT_OK only when animation or units changed.
		if (requestCode == 1
				&& resultCode == RESULT_OK) {
			sendLoadBroadcast(false, extras);
		} else if (requestCode == 2
				&& resultCode == RESULT_OK) {
			sendLoadBroadcast(false, extras);
		} else if (requestCode == 3
				&& resultCode == RESULT_OK) {
			sendLoadBroadcast(false, extras);
        } else if (requestCode == 4
				&& resultCode == RESULT_OK) {
			sendLoadBroadcast(false, extras);
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// a second back press within the delay exits the app
			if (backPressCount >= 1) {
				// finish() is followed by killing this process, so everything else running in the
				// same process ends with it.
				finish();
				Process.killProcess(Process.myPid());
			} else {
				// The first press only counts, shows the hint toast and schedules message 1 for
				// 2000 ms later. Keys other than back go to the superclass.
				backPressCount++;
				Toast.makeText(this, R.string.back_toast, Toast.LENGTH_SHORT)
						.show();
				handler.sendEmptyMessageDelayed(
						1, 2000);
			}
			break;
		default:
			consumed = super.onKeyDown(keyCode, event);
		}

		return consumed;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Stores the selected city when "updateId" is anything but -1. It then asks for a reload when
	 * "refresh" or "addCity" is set, and a plain load otherwise.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		Bundle extras = null;
		if (intent != null) {
			extras = intent.getExtras();
		}
		boolean refresh = intent.getBooleanExtra("refresh", false);
		boolean addCity = intent.getBooleanExtra("addCity", false);
		long updateId = intent.getLongExtra("updateId", -1L);
		if (updateId != -1L) {
			WeatherUtils.saveSelectedCityId(this, updateId);
		}
		if (!refresh && !addCity) {
			sendLoadBroadcast(false, extras);
		} else {
			sendLoadBroadcast(true, extras);
		}
		super.onNewIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume already runs on the UI thread, so runOnUiThread executes MainRefreshRunnable
		// immediately instead of posting it.
		runOnUiThread(new MainRefreshRunnable(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		// Dialog 0 is a waiting spinner that the user cannot cancel, so the code that shows it
		// must also dismiss it.
		case 0: {
			ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.setMessage(getString(R.string.str_waiting));
			progressDialog.setCancelable(false);
		}
			break;

		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration from onCreate. unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		unregisterReceiver(welcomeReceiver);
	}

}
