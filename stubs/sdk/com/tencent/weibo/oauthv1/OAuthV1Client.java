/*
 * Stand-in for the Tencent weibo OAuth v1 SDK (no registry serves it): the OAuth v1 transport that
 * the app's com.tencent.weibo.api.ApiBase creates. Its API URLs are the weibo service's own, which
 * nothing here may reach, so no request is sent: each is logged and answered with null (no
 * response), after close() as before.
 */
package com.tencent.weibo.oauthv1;

import android.util.Log;

import com.tencent.weibo.api.HttpClient;
import com.tencent.weibo.response.ResponseHandler;

import org.apache.http.NameValuePair;

import java.util.List;

public class OAuthV1Client implements HttpClient {

    @Override
    public String get(String url, List<NameValuePair> params, ResponseHandler response) {
        return refuse("GET", url);
    }

    @Override
    public String post(String url, List<NameValuePair> header, List<NameValuePair> postParameters,
            ResponseHandler response) {
        return refuse("POST", url);
    }

    @Override
    public String put(String url, List<NameValuePair> params, ResponseHandler response) {
        return refuse("PUT", url);
    }

    @Override
    public void close() {
        // no connection is ever opened
    }

    private String refuse(String method, String url) {
        Log.w("TencentWeibo", method + " " + url + " not sent: no weibo service is reachable");
        return null;
    }
}
