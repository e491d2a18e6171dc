/*
 * Sends GET and form POST requests: execute opens the connection, writes any form body, requires a
 * 2xx status and hands the open connection and its stream to an HttpResponse. The last connection
 * opened is held in a volatile field so abort, called from another thread, sees and disconnects
 * it.
 */
package com.calrelix.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The app's HTTP client over {@link HttpURLConnection}: GET and form POST, answering with an
 * {@link HttpResponse} or throwing {@link HttpException} on a failed request or an error status.
 */
public class HttpClient {

    /**
     * Milliseconds, used both to connect and for each read, so a stalled server fails with an
     * HttpException after 20 seconds.
     */
    private static final int TIMEOUT = 20000;

    private volatile HttpURLConnection connection;

    /** GET the url. */
    public HttpResponse get(String url) {
        return execute(url, null);
    }

    /** GET the url (same as {@link #get(String)}). */
    public HttpResponse request(String url) {
        return execute(url, null);
    }

    /** POST the parameters as an application/x-www-form-urlencoded form. */
    public HttpResponse post(String url, List<NameValuePair> params) {
        StringBuilder form = new StringBuilder();
        try {
            if (params != null) {
                for (NameValuePair pair : params) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    // Names and values are URL-encoded as UTF-8 with spaces as '+'; a null value
                    // sends just the name and '=', e.g. [(a, "x y"), (b, null)] becomes a=x+y&b=.
                    form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                    if (pair.getValue() != null) {
                        form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                    }
                }
            }
            // A null or empty list still makes a POST with an empty body, because the byte array
            // is not null.
            return execute(url, form.toString().getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new HttpException("encoding failed", e);
        }
    }

    /** Drops the connection of the running request; its stream stops delivering. */
    public void abort() {
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    private HttpResponse execute(String url, byte[] form) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            connection = conn;
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (form != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                // A known length sets Content-Length and streams without buffering; it must come
                // before getOutputStream.
                conn.setFixedLengthStreamingMode(form.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(form);
                } finally {
                    out.close();
                }
            }
            int status = conn.getResponseCode();
            // HttpException is unchecked, so it passes the IOException catch below unwrapped.
            if (status < 200 || status >= 300) {
                conn.disconnect();
                throw new HttpException("HTTP " + status + " for " + url);
            }
            InputStream in = conn.getInputStream();
            // On success the connection stays open: the HttpResponse owns it, and its getBody
            // disconnects it after reading.
            return new HttpResponse(conn, in);
        } catch (IOException e) {
            if (conn != null) {
                conn.disconnect();
            }
            throw new HttpException("request failed: " + url, e);
        }
    }
}
