/*
 * Searches cities by keyword off the main thread for AddCity and updates its grid. onPreExecute
 * shows the loading view, and doInBackground stores matches in city.searchResults when the keyword
 * is non-empty. Unless setCancelled(true) was called, onPostExecute then shows the default cities
 * in four columns for an empty keyword, the results in one column, or the empty view when nothing
 * matched.
 */
package com.calrelix.weather.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

class SearchCityTask extends AsyncTask<String, Void, Void> {
    SearchCityTask(AddCity addCity) {
        city = addCity;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        city.loadingLayout.setVisibility(View.VISIBLE);
        city.gridViewLayout.setVisibility(View.GONE);
    }


    protected void showResults(Void results) {
        if (cancelled)
            return;

        city.loadingLayout.setVisibility(View.GONE);
        city.gridViewLayout.setVisibility(View.VISIBLE);
        // A null or empty keyword selects the default-city mode.
        boolean showHot = TextUtils.isEmpty(keyword);
        city.adapter.setSimpleMode(showHot);
        if (showHot) {
            // addInProgress is false in default mode and true for every keyword search.
            city.addInProgress = false;
            city.adapter.setCities(city.defaultCities);
            city.gridView.setNumColumns(4);
            showLoading(false);
        } else {
            city.addInProgress = true;
            if (city.searchResults != null && city.searchResults.size() > 0) {
                city.gridView.setNumColumns(1);
                city.adapter.setCities(city.searchResults);
                showLoading(false);
            } else {
                // With no matches the grid is hidden and the empty view shown, and the adapter
                // keeps its previous cities.
                showLoading(true);
            }
        }
        city.adapter.notifyDataSetChanged();
        city.loadingLayout.setVisibility(View.GONE);
        super.onPostExecute(results);
    }

    protected Void searchCities(String... params) {
        // Stored on the task so that showResults can read it; AsyncTask makes this write visible
        // to onPostExecute on the main thread.
        keyword = params[0];
        if (!TextUtils.isEmpty(keyword)) {
            city.searchResults = city.cityProvider.queryAvaCitiesByKeyword(keyword);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void results) {
        showResults(results);
    }

    @Override
    protected Void doInBackground(String... arg0) {
        return searchCities(arg0);
    }

    private void showLoading(boolean show) {
        city.emptyView.setVisibility(show?View.VISIBLE:View.GONE);
        city.gridView.setVisibility(show?View.GONE:View.VISIBLE);
    }

    private String keyword = null;
    final AddCity city;

    private boolean cancelled;

    /**
     * This only suppresses the UI update in showResults; the search itself still runs.
     */
    public void setCancelled(boolean value) {
        cancelled = value;
    }
}
