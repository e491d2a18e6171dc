/*
 * Screen for adding a city. A background LoadCitiesTask and SearchCityTask supply lists that a
 * grid shows through CityListAdapter; typing starts a fresh search for each change. Tapping an
 * entry in the default list switches into selection mode and shows that entry's child cities from
 * WeatherDataStore; tapping again, or any tap while an add is in progress, starts an AddCityTask
 * with the city's CMA code once the city limit and network setting checks pass. The back key first
 * leaves selection mode, and a LocationFinder started from the add button reports through a shared
 * callback.
 */
package com.calrelix.weather.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrelix.weather.R;
import com.calrelix.weather.WeatherManager;
import com.calrelix.weather.bean.WeatherBean;
import com.calrelix.weather.providers.WeatherDataStore;
import com.calrelix.weather.service.WeatherFetcher;
import com.calrelix.weather.util.ThemeProvider;
import com.calrelix.weather.util.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

public class AddCity extends Activity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = AddCity.class.getSimpleName();
	static Object lock = new Object();
	private TextView titleView;
	TextView emptyView;
	ProgressDialog loadingDialog;
	private boolean inSelectionMode = false;
	private WeatherFetcher weatherFetcher;
	WeatherManager locator;
	CityListAdapter adapter;
	WeatherDataStore cityProvider;
	
	/**
	 * defaultCities is the very list bound to the adapter in onCreate, so filling it in place
	 * changes what the grid shows once notified.
	 */
	List<WeatherBean.AvaCityBean> defaultCities = new ArrayList<WeatherBean.AvaCityBean>(), 
	searchResults = new ArrayList<WeatherBean.AvaCityBean>();
	private List<WeatherBean.AvaCityBean> selectedCities = new ArrayList<WeatherBean.AvaCityBean>();
	List<WeatherBean.UpdateCityBean> addedCities = new ArrayList<WeatherBean.UpdateCityBean>();
	int type;
    private SearchCityTask searchTask;
	View gridViewLayout, loadingLayout;
	boolean addInProgress, isSearching;
	int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	private LoadCitiesTask loadTask;
    private EditText searchEdit;
    private ImageView backButton;
    private ImageView addButton;
    private LinearLayout addCityLayout;
    private ThemeProvider themeManager;
    AddCityTask addCityTask;
    
    private boolean noCity = false;
    ProgressDialog locatingDialog;
    LocationFinder locationTask;
    int requestCount = 0;
    boolean isLocating;
    /**
     * Builds a new LocationFinder for every attempt and counts attempts in requestCount; the
     * callback field is set when the activity is constructed, so it exists by the time this runs.
     */
    final void startLocating(final boolean isNew) {
    	locationTask = LocationFinder.create(AddCity.this, isNew);
		locationTask.setCallback(locationCallback);
		requestCount++;
		locationTask.locate();
	}
    
	private LocationCallback locationCallback = new CityLocationListener(this);	
	GridView gridView;

	Handler handler = new AddCityMessageHandler(this);

	@Override
    public void afterTextChanged(Editable s) {

        // Marks the previous search as cancelled before starting a new one, so each keystroke
        // sends only the latest lower-cased text to a new task.
        if (searchTask != null) {
            searchTask.setCancelled(true);
        }
        searchTask = new SearchCityTask(this);
        searchTask.execute(s.toString().toLowerCase());

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
		
    private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.add_city);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(new CloseClickListener(this));
		// The back button is hidden on first launch or when the caller passed no_city, so noCity
		// must already be read from the extras when this runs.
		if(WeatherUtils.isFirstLaunch(this)||noCity)
		{
			backButton.setVisibility(View.GONE);
		}
		// The add button carries the locate image and its own click listener, so it acts as the
		// locate control on this screen.
		addButton = (ImageView) findViewById(R.id.add);
		addButton.setOnClickListener(new AddCityClickListener(this));
		addButton.setImageResource(R.drawable.locate_btn);
		addButton.setVisibility(View.VISIBLE);
	}
	
   

    @Override
    public void onBackPressed() {
        // In selection mode back restores the default list instead of closing the screen; a second
        // press then leaves normally.
        if (inSelectionMode) {
            inSelectionMode = false;
            adapter.setCities(defaultCities);
            adapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_city);
        final Intent intent = getIntent();
        // Reads no_city, the widget id and type from the extras before initViews uses noCity;
        // without extras appWidgetId stays INVALID_APPWIDGET_ID and type stays 0.
        if (intent != null) {
            final Bundle extras = intent.getExtras();
            if (extras != null) {
            	noCity = extras.getBoolean("no_city", false);
                appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
                type = extras.getInt("type");
            }
        }
		themeManager = new ThemeProvider(AddCity.this);
        addCityLayout = (LinearLayout)findViewById(R.id.add_city_layout);
        emptyView = (TextView) findViewById(R.id.city_empty);
        loadingLayout = findViewById(R.id.loading_layout);
        gridViewLayout = findViewById(R.id.gridViewLayout);
		gridView = (GridView) findViewById(R.id.GridDefaultCity);
		searchEdit = (EditText) findViewById(R.id.add_city_edit);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(getString(R.string.text_loading));

        loadingDialog.setOnCancelListener(new CancelUpdateListener(this));

        locatingDialog = new ProgressDialog(this);
        locatingDialog.setMessage(getString(R.string.locationing));
        locatingDialog.setOnCancelListener(new SearchCancelListener(this));

		weatherFetcher = WeatherFetcher.getInstance(this);
		locator = WeatherManager.getInstance(this);
		cityProvider = new WeatherDataStore(this);

        adapter = new CityListAdapter(this, AddCity.this);
        adapter.setCities(defaultCities);
        gridView.setAdapter(adapter);
        gridView.requestFocus();
        gridView.setOnItemClickListener(this);
        searchEdit.addTextChangedListener(this);

		initViews();
        applyTheme();
		
	    // The city list is loaded only after the adapter and views are ready, since the task works
	    // against them.
	    loadTask = new LoadCitiesTask(this);
        loadTask.execute();

    }

	private void applyTheme() {
		themeManager.setBackground(addCityLayout, "background");
		themeManager.setImage(addButton, null, "locate_btn");
	}
  
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WeatherBean.AvaCityBean city = adapter.getCityAt(position);
        // A tap adds a city only in selection mode or while an add is already running; otherwise
        // it opens the tapped entry's children.
        if (inSelectionMode || addInProgress) {
            if (isCityLimitReached()) {
                Toast.makeText(
                        this,
                        getString(R.string.toast_cannot_add_more_than_x_cities, getResources()
                                .getInteger(R.integer.max_city_number)),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (!WeatherUtils.isNetworkSettingAllowUpdate(this)) {
                Toast.makeText(this, R.string.update_wifi_noavailable, Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            addCityTask = new AddCityTask(this);

            addCityTask.execute(city.getCmaCode());
        } else {
            inSelectionMode = true;
            // The entry id is narrowed to int for the parent lookup, and the adapter now shows
            // selectedCities until back or a new selection.
            selectedCities = cityProvider.queryAvaCitiesByParent((int) city.getId());
            adapter.setCities(selectedCities);
            adapter.notifyDataSetChanged();
        }
    }
    
	/**
	 * True when the added-city list is at or above the max_city_number resource; for example, with
	 * a limit of 9 and 9 added cities, 9 >= 9 blocks another add.
	 */
	final boolean isCityLimitReached() {
		return addedCities != null && addedCities.size() >= getResources().getInteger(R.integer.max_city_number);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
}
