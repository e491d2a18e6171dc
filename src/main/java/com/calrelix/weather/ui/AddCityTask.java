/*
 * Runs the add-city flow off the main thread. It looks up the chosen city by its code and stops if
 * the city is already saved. Otherwise it inserts the city with the next sort order, stores it as
 * the selected city, passes the id to AddCity's locator and starts the weather update service for
 * it. Back on the main thread it dismisses the loading dialog shown in onPreExecute and reports
 * the outcome as a toast. On success it may also open the main weather screen before finishing
 * AddCity. Both steps read AddCity's provider, locator, dialogs and flags directly.
 */
package com.calrelix.weather.ui;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.calrelix.weather.R;
import com.calrelix.weather.bean.WeatherBean;
import com.calrelix.weather.providers.CitiesContract;
import com.calrelix.weather.util.WeatherUtils;

/**
 * Adds the city matching arg[0]. Result codes are 0 for already added, 1 for not found or not
 * inserted, and 2 otherwise.
 */
class AddCityTask extends AsyncTask<String, Void, Integer> {

    /**
     * Set in the background step; null means no city matched the code.
     */
    private WeatherBean.AvaCityBean selectedCity;
    final AddCity addCity;
    /**
     * -1 means no flag was given, so the inserted row keeps UpdateCityBean's own flag value.
     */
    private int flag = -1;

    public AddCityTask(AddCity aCity) {
        this.addCity = aCity;
    }

    public AddCityTask(AddCity aCity, int flag) {
        this.addCity = aCity;
        this.flag = flag;
    }

    /**
     * arg must hold at least one element, and arg[0] is the code passed to queryAvaCityByCmaCode.
     * Because it is called from doInBackground, the provider queries and the insert run off the
     * main thread.
     */
    protected Integer addCityInBackground(String... arg) {
        String cityParam = arg[0];
        selectedCity = addCity.cityProvider.queryAvaCityByCmaCode(addCity, cityParam);
        if (selectedCity == null) {
            return 1;
        } else {
            long cityId = selectedCity.getId();
            if (addCity.cityProvider.existsUpdateCity(cityId)) {
                return 0;
            } else {
                WeatherBean.UpdateCityBean updateCity = new WeatherBean.UpdateCityBean();
                updateCity.setCityId(selectedCity.getId());
                updateCity.setCmaCode(selectedCity.getCmaCode());
                if (flag != -1) {
                    updateCity.setFlag(flag);
                }

                // Taking the provider's next order value places the new row after the rows already
                // saved.
                int order = addCity.cityProvider.getNextOrderBy(addCity);
                updateCity.setOrderBy(order);
                Uri result = addCity.cityProvider.insertRow(CitiesContract.contentUri,
                        updateCity.toContentValues());
                if (result != null) {
                    // The inserted id is read from the second path segment of the returned URI, so
                    // a URI whose path is /cities/5 gives 5. A non-numeric segment would throw
                    // NumberFormatException.
                    long insertedCityId = Long.parseLong(result.getPathSegments()
                            .get(1));
                    WeatherUtils.saveSelectedCityId(addCity, insertedCityId);
                    addCity.locator.updateCity(insertedCityId);
                    // The service intent carries source 6 and the new row id under updateId.
                    Intent intent = new Intent("com.calrelix.weather.action.UPDATE_WEATHER");
                    intent.putExtra("intent.extra.source", 6);
                    intent.putExtra(
                            "updateId", insertedCityId);
                    addCity.startService(intent);
                } else {
                    return 1;
                }
            }
            // 2 is returned once the city was inserted and its update was started.
            return 2;
        }
    }

    protected void onCancelledResult(Integer result) {
        super.onCancelled();
    }

    /**
     * Runs on the main thread with the background step's code. Codes 0 and 1 only show a toast and
     * leave AddCity open; code 2 also sets RESULT_OK and finishes AddCity.
     */
    protected void showAddResult(Integer result) {
        super.onPostExecute(result);
        if (addCity.loadingDialog.isShowing()) {
            addCity.loadingDialog.dismiss();
        }

        switch (result) {
            case 0:
                Toast.makeText(addCity, R.string.city_exited, Toast.LENGTH_SHORT)
                        .show();
                break;
            case 1:
                Toast.makeText(addCity,
                        addCity.getString(R.string.toast_update_weather_failed), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(addCity, R.string.toast_add_city_successful,
                        Toast.LENGTH_SHORT).show();
                // The flag is set only when CityManagerActivity or WeatherMainActivity started
                // AddCity for a result. Without a calling activity, getCallingActivity returns
                // null and the flag stays false.
                boolean isComeFromCityManager = false;
                ComponentName callingComponent = addCity.getCallingActivity();
                if (callingComponent != null) {
                    String callerName = callingComponent.getClassName();
                    if (!TextUtils.isEmpty(callerName)) {
                        if (callerName.equals(CityManagerActivity.class.getName())
                                || callerName.equals(WeatherMainActivity.class.getName())) {
                            isComeFromCityManager = true;
                        }
                    }
                }

                // The main screen opens when a widget is being set up, in search mode, or when any
                // other caller launched AddCity; otherwise finishing simply returns to the caller.
                // For example, a plain startActivity launch has no calling activity, so the main
                // screen opens.
                if (addCity.appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID ||
                        addCity.isSearching || !isComeFromCityManager) {
                    Intent intent = new Intent(addCity,
                            WeatherMainActivity.class);
                    // The widget id and type extras are attached only when the widget id is valid.
                    if (addCity.appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, addCity.appWidgetId);
                        intent.putExtra("type", addCity.type);
                    }
                    addCity.startActivity(intent);
                }

                addCity.setResult(Activity.RESULT_OK);
                addCity.finish();
                break;
        }
    }

    @Override
    protected Integer doInBackground(String... arg) {
        return addCityInBackground(arg);
    }

    @Override
    protected void onCancelled(Integer result) {
        onCancelledResult(result);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showAddResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown before the background step and dismissed in showAddResult if it is still showing.
        addCity.loadingDialog.show();
    }
}
