package com.calrelix.base.update;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Makes the HTTP client of the update check. The caller sets its own parameters (connection
 * timeout) through getParams(), which this client supports.
 */
class HttpClientFactory {

    static HttpClient createClient(Context context) {
        return new DefaultHttpClient();
    }
}
