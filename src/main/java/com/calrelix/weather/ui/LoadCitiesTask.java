/*
 * Loads the saved cities and the hot city list for AddCity off the main thread, showing AddCity's
 * loading layout meanwhile. It then hands the hot cities to the list adapter. When nothing is
 * saved yet, it switches AddCity into search mode and calls unsubscribeAll.
 */
package com.calrelix.weather.ui;

import android.os.AsyncTask;
import android.view.View;

import com.calrelix.weather.util.WeatherUtils;

class LoadCitiesTask extends AsyncTask<Void, Void, Void> {

    final AddCity addCity;

    public LoadCitiesTask(AddCity addCity) {
        this.addCity = addCity;
    }

    /**
     * Writes AddCity's fields on the background thread; showLoadResult reads them afterwards on
     * the main thread.
     */
    protected Void loadCities(Void... args) {
        addCity.addedCities = addCity.cityProvider.querySavedCities();
        addCity.defaultCities = addCity.cityProvider.queryHotAvaCities(addCity);
        return null;
    }

    protected void showLoadResult(Void result) {
        super.onPostExecute(result);
        addCity.loadingLayout.setVisibility(View.GONE);
        addCity.adapter.setCities(addCity.defaultCities);
        addCity.adapter.notifyDataSetChanged();
        if (addCity.addedCities == null || addCity.addedCities.isEmpty()) {
            addCity.isSearching = true;
            WeatherUtils.unsubscribeAll(addCity);
        }
    }

    @Override
    protected Void doInBackground(Void... args) {
        return loadCities(args);
    }

    @Override
    protected void onPostExecute(Void result) {
        showLoadResult(result);
    }

    @Override
    protected void onPreExecute() {
        addCity.loadingLayout.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

}
