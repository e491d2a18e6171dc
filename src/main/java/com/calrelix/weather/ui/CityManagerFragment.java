/*
 * Shows the saved cities in order and lets the user reorder, add and delete them. A loader queries
 * the cities provider sorted by orderby and feeds CityAdapter. Drops in the list view go to
 * CityDragListener, the add button opens AddCity for a result, and a row click asks for
 * confirmation before DeleteCityListener deletes. Those paths set needsRefresh, and closeScreen
 * reports RESULT_OK to the caller only when it is set.
 */
package com.calrelix.weather.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrelix.weather.R;
import com.calrelix.weather.WeatherManager;
import com.calrelix.weather.bean.WeatherBean.AvaCityBean;
import com.calrelix.weather.bean.WeatherBean.UpdateCityBean;
import com.calrelix.weather.providers.CitiesContract;
import com.calrelix.weather.providers.WeatherDataStore;
import com.calrelix.weather.util.ThemeProvider;

public class CityManagerFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, WeatherPageHost {

	/**
	 * Used by CityDragListener and DeleteCityListener to store new positions and remove cities.
	 */
	WeatherManager cityStore;
	WeatherDataStore weatherDb;
	CityAdapter cityAdapter;
	static final String TAG = CityManagerActivity.class.getSimpleName();
	private ListViewInterceptor listView;
    /**
     * Set by the drag, delete and add paths, or seeded from the refresh argument; closeScreen
     * turns it into RESULT_OK.
     */
    boolean needsRefresh;
    private ThemeProvider backgroundHelper;
    private LinearLayout rootLayout;
    private ImageView addButton;
    private WeatherManager defaultCityStore;

    int lowTempColor;
    int highTempColor;

    private TextView titleView;
    private ImageView backButton;

    /**
     * Created with the fragment so that onCreateView can hand it to the list view.
     */
    private PairCallback dropListener = new CityDragListener(this);

    private void setUpAddButton() {
        applyAddButtonStyle();
    }

    private void applyAddButtonStyle() {
        // The add button image comes from the theme under the key "add_btn"; this runs after
        // initViews has set the plain drawable.
        backgroundHelper.setImage(addButton, null, "add_btn");
    }

    private void updateCityOrder(long id, int order){
    	ContentResolver c = getActivity().getContentResolver();
    	ContentValues initialValues = new ContentValues();
    	// Only the orderby column is written, on the row addressed by the cities URI with the id
    	// appended, for example id 7 updates the URI ending in "/7".
    	initialValues.put("orderby", order);
    	Uri uri =  Uri.withAppendedPath(CitiesContract.contentUri, id+"");
    	c.update(uri, initialValues, null, null);
    }

    private void initViews(View paramView) {
        this.titleView = ((TextView)paramView.findViewById(R.id.title));
        this.titleView.setText(R.string.city_manager);
        this.backButton = ((ImageView)paramView.findViewById(R.id.back));
        this.backButton.setOnClickListener(new BackButtonListener(this));

        this.addButton = ((ImageView)paramView.findViewById(R.id.add));
        this.addButton.setOnClickListener(new OpenAddCityClickListener(this));
        this.addButton.setVisibility(View.VISIBLE);
        this.addButton.setImageResource(R.drawable.add_btn);
    }

    // Lets the drag listener store a city's new position
    static void setCityOrder(CityManagerFragment fragment, long id, int order) {
        fragment.updateCityOrder(id, order);
    }

    /**
     * Required by WeatherPageHost; this screen shares nothing.
     */
    public void share() {}

    public View getBackButton() {
        return null;
    }

    public void closeScreen() {
        // Without a change, no result is set before finishing.
        if (this.needsRefresh) {
            getActivity().setResult(Activity.RESULT_OK);
        }
        getActivity().finish();
    }

    public Loader<Cursor> onCreateLoader(int paramInt, Bundle paramBundle) {
        // All cities are loaded with no selection, sorted by the orderby values written during
        // drags.
        return new CursorLoader(getActivity(), CitiesContract.contentUri, CitiesContract.columns, null,
                null, "orderby");
    }

    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        View localView = paramLayoutInflater.inflate(R.layout.city_manager, paramViewGroup, false);
        this.rootLayout = ((LinearLayout)localView.findViewById(R.id.city_manager_layout));
        this.listView = ((ListViewInterceptor)localView.findViewById(android.R.id.list));
        this.listView.setDropListener(this.dropListener);
        initViews(localView);
        return localView;
    }

    public void onLoaderReset(Loader<Cursor> paramk) {
        // changeCursor closes the old cursor, unlike swapCursor.
        this.cityAdapter.changeCursor(null);
    }

    public void onLoadFinished(Loader<Cursor> paramk, Cursor paramCursor) {
        this.cityAdapter.changeCursor(paramCursor);
    }

    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        Bundle localBundle = getArguments();
        if (localBundle != null) {
            // The refresh argument lets a caller start with needsRefresh true, so closing reports
            // a change even if nothing is edited here.
            this.needsRefresh = localBundle.getBoolean("refresh", false);
        }
        this.lowTempColor = getResources().getColor(R.color.low_tem_color);
        this.highTempColor = getResources().getColor(R.color.hight_tem_color);
        this.backgroundHelper = new ThemeProvider(getActivity());
		this.cityStore = WeatherManager.getInstance(getActivity());
		weatherDb = WeatherDataStore.getInstance(getActivity());
		// The adapter starts without a cursor until onLoadFinished supplies one.
		this.cityAdapter = new CityAdapter(this, getActivity(), null);
        this.defaultCityStore = WeatherManager.getInstance(getActivity());
        this.cityAdapter.setDataProvider(this.defaultCityStore);
		// The list is inflated in onCreateView, which must have run before
		// this.
		listView.setAdapter(cityAdapter);
		listView.setOnItemClickListener(this);
        setUpAddButton();
		getLoaderManager().initLoader(0, null, this);
    }
	
	public void onResume() {
		super.onResume();
	}

	// AddCity (request 1) returns RESULT_OK once it added a city
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			this.needsRefresh = true;
		}
	}

	//删除城市Dialog
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// At least one city must remain, so with one row or none a toast is shown instead of the
		// dialog.
		if (cityAdapter.getCount()<=1) {
			Toast.makeText(getActivity(), R.string.toast_cannot_delete_last_city, Toast.LENGTH_LONG).show();
		}else {
			// Column 0 is the row id and column 3 is the cma code that is looked up.
			final long cityId = ((Cursor) cityAdapter.getItem(position)).getLong(0);
			final String cmaCode = ((Cursor) cityAdapter.getItem(position)).getString(3);
			final AvaCityBean city = weatherDb.queryAvaCityByCmaCode(getActivity(),cmaCode);
			// The update record is looked up by the adapter's row id. That id is passed as
			// DeleteCityListener's cityId, while column 0 is passed as its updateId.
			final UpdateCityBean bean = weatherDb.queryUpdateCityWithName(id);
			// If either lookup returns null, the click does nothing.
			if (city == null || bean == null) {}
			else {
				final String name = city.getCityName();
				new AlertDialog.Builder(getActivity())
				.setTitle(R.string.title_confirm_delete_city)
				.setMessage(getString(R.string.msg_confirm_delete_city, new Object[] { name }))
				.setPositiveButton(android.R.string.ok, new DeleteCityListener(this, id, cmaCode, cityId, name))
				.setNegativeButton(android.R.string.cancel, null).create().show();
			}
		}
	}
}
