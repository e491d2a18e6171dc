/*
 * Fetches PM details for the fragment's current city and position on a background thread and
 * stores them. Before starting it sends message 1 to show the loading indicator, and afterwards it
 * always sends 2 to hide it. A non-empty response marks the result as ok, is saved for the city
 * and triggers a refresh; errors are logged and yield an empty string, so nothing is stored.
 */
package com.calrelix.weather.pm;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.calrelix.http.HttpClient;
import com.calrelix.http.HttpException;
import com.calrelix.weather.WeatherApplication;
import com.calrelix.weather.util.WeatherUtils;

class PmDetailFetchTask extends AsyncTask<String, Void, String> {
  final PMFragment fragment;

  PmDetailFetchTask(PMFragment pmFragment) {
    fragment = pmFragment;
  }

  protected String fetchAlertDetail(String... args) {
    String cmaCode = fragment.avaCity.getCmaCode();
    long positionId = fragment.pmInfo.getPositionId();
    String rv = "";

    // The application's API template is filled with the city's code, the position id, the device
    // id and the SDK version, in that order; the task's own arguments are not used.
    String url = String.format(
            WeatherApplication.getInstance().getPMAPiUri(),
            cmaCode,
            positionId,
            WeatherUtils.getDeviceUuid(fragment.getActivity()),
            WeatherUtils.getSdkVersion());

    HttpClient client = new HttpClient();
    try {
      rv = client.request(url)
              .asString();
    } catch (HttpException e) {
      Log.e(PMFragment.TAG, " http exception when getPushAlertDetail " + e.getMessage());
    } catch (Exception e) {
      Log.e(PMFragment.TAG, String.valueOf(e.getMessage()));
    }

    return rv;
  }

  protected void onAlertDetailLoaded(String result) {
    super.onPostExecute(result);
    fragment.handler.sendEmptyMessage(2);

    if (!TextUtils.isEmpty(result)) {
      fragment.resultOk = true;
      fragment.dataStore.saveContent(fragment.avaCity.getId(), result);
      fragment.refreshData();
    }
  }

  @Override
  protected String doInBackground(String... params) {
    return fetchAlertDetail(params);
  }

  @Override
  protected void onPostExecute(String result) {
    onAlertDetailLoaded(result);
  }

  @Override
  protected void onPreExecute() {
    fragment.handler.sendEmptyMessage(1);
    super.onPreExecute();

  }

}
