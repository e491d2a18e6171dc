/*
 * Lists the weather alerts for one city, loaded asynchronously from the alerts provider.
 * onActivityCreated resolves the city from the updateId argument and looks up its update record
 * and its city record. If either lookup fails it finishes the activity; otherwise it builds the
 * AlertAdapter and starts loader 0. onCreateLoader queries rows with a matching update_id, newest
 * pubdate first, and onLoadFinished hides the loading view and hands the cursor to the adapter.
 * The adapter reads cityName and alertFormatter back from this fragment while it binds rows.
 */
package com.calrelix.weather.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelix.weather.R;
import com.calrelix.weather.bean.WeatherBean.AvaCityBean;
import com.calrelix.weather.bean.WeatherBean.UpdateCityBean;
import com.calrelix.weather.providers.AlertsContract;
import com.calrelix.weather.providers.WeatherDataStore;
import com.calrelix.weather.util.ThemeProvider;
import com.calrelix.weather.util.WeatherTextCache;
import com.calrelix.weather.util.WeatherUtils;

public class AlertsFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private WeatherDataStore weatherDb;
    private AlertAdapter adapter;
    private long updateId;
    private UpdateCityBean updateCity;
    private AvaCityBean avaCity;
    private LinearLayout loadingLayout;
    /**
     * Package-visible so that AlertAdapter can turn type and level codes into text.
     */
    WeatherTextCache alertFormatter;
    /**
     * Set from the city record in onActivityCreated and passed by AlertAdapter to showTitle.
     */
    String cityName;
    private ThemeProvider backgroundHelper;
    private ViewGroup alertsLayout;
    private TextView titleView;
    private ImageView backButton;

    private void initViews(View paramView) {
        this.titleView = ((TextView)paramView.findViewById(R.id.title));
        this.titleView.setText(R.string.alert_warning_title);
        this.backButton = ((ImageView)paramView.findViewById(R.id.back));
        this.backButton.setOnClickListener(new AlertsBackClickListener(this));
    }

    public Loader<Cursor> onCreateLoader(int paramInt, Bundle paramBundle) {
        String[] args = new String[1];
        // The long id becomes a string selection argument, for example 42 binds "42" to "update_id
        // = ?".
        args[0] = ("" + this.updateId);
        return new CursorLoader(getActivity(), AlertsContract.contentUriNoSlash, AlertsContract.columns, "update_id = ?", args, "pubdate desc");
    }

    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
        View localView = paramLayoutInflater.inflate(R.layout.alerts_show, paramViewGroup, false);
        this.alertsLayout = ((ViewGroup)localView.findViewById(R.id.alerts_layout));
        this.loadingLayout = ((LinearLayout)localView.findViewById(R.id.loading_layout));
        initViews(localView);
        return localView;
    }

    public void onLoaderReset(Loader<Cursor> paramk) {
        if (this.adapter != null) {
            this.adapter.swapCursor(null);
        }
    }

    public void onLoadFinished(Loader<Cursor> paramk, Cursor paramCursor) {
        // The loading view is hidden even for a null cursor, which leaves the list as it was.
        this.loadingLayout.setVisibility(View.GONE);
        if (paramCursor != null) {
            this.adapter.swapCursor(paramCursor);
        }
    }

    /**
     * With a name the title reads name, a bullet, then the alert title, for example "CityA•"
     * followed by the title; a null or empty prefix shows only the alert title.
     */
    public void showTitle(String prefix) {
        String str = getString(R.string.alert_warning_title);
        if (!TextUtils.isEmpty(prefix)) {
            str = prefix + "\u2022" + str;
        }
        this.titleView.setText(str);
    }

    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        this.weatherDb = WeatherDataStore.getInstance(getActivity());
        Bundle localBundle = getArguments();
        // With no arguments, the stored selected city id is used, the main activity is started and
        // this one is finished, but execution still continues to the lookups below.
        if (localBundle == null) {
            this.updateId = WeatherUtils.getSelectedCityId(getActivity());
            startActivity(new Intent(getActivity(), WeatherMainActivity.class));
            getActivity().finish();
        } else {
            // -1 marks a missing id; it skips both lookups, and the null check below then finishes
            // the activity.
            this.updateId = localBundle.getLong("updateId", -1);
        }
        if (this.updateId != -1) {
            this.updateCity = this.weatherDb.queryUpdateCityWithName(this.updateId);
            // The city record is queried only when the update record exists, using that record's
            // city id.
            this.avaCity = this.updateCity == null ? null : this.weatherDb.queryAvaCityById(getActivity(), this.updateCity.getCityId());
        }
        // If either lookup fails, the activity finishes and the setup below is skipped.
        if (this.updateCity == null || this.avaCity == null) {
            getActivity().finish();
            return;
        } else {
            this.cityName = this.avaCity.getCityName();
        }

        WeatherUtils.saveSelectedCityId(getActivity(), this.updateId);
        // The adapter starts with no cursor; the loader supplies one later.
        this.adapter = new AlertAdapter(this, getActivity(), null);
        getListView().setVerticalScrollBarEnabled(true);
        getListView().setOnCreateContextMenuListener(this);
        setListAdapter(this.adapter);
        // Assigned before initLoader, so rows bound once the cursor arrives find it set.
        this.alertFormatter = WeatherTextCache.getInstance(getActivity());
        this.weatherDb = WeatherDataStore.getInstance(getActivity());
        showTitle(this.cityName);
        // Loader id 0 starts the query in onCreateLoader.
        getLoaderManager().initLoader(0, null, this);
        this.backgroundHelper = new ThemeProvider(getActivity());
        // The themed "background" resource is applied to the root alerts layout.
        this.backgroundHelper.setBackground(this.alertsLayout, "background");
    }
}
