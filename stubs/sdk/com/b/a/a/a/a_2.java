/*
 * Stand-in for the Sina weibo SDK (no registry serves it): the statuses API, written from the
 * app's callers (share.CalrelixShareActivity). Nothing is sent to a weibo host: each request runs
 * on a worker thread, checks the token (and the picture file of an upload), logs the status it
 * posts under the tag "SinaWeibo" and answers the listener with the status as JSON, or with an
 * error whose JSON body carries error_code 21327 for an expired token.
 */
package com.b.a.a.a;

import android.util.Log;

import com.b.a.a.b.h;
import com.b.a.a.i;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class a_2 {
    private static long lastId = System.currentTimeMillis();

    private final com.b.a.a.a_2 token;

    public a_2(com.b.a.a.a_2 token) {
        this.token = token;
    }

    /** upload: posts text with the picture at path file. */
    public void a(String text, String file, String lat, String lon, h listener) {
        post("upload", text, file, lat, lon, listener);
    }

    /** update: posts text alone. */
    public void a(String text, String lat, String lon, h listener) {
        post("update", text, null, lat, lon, listener);
    }

    private void post(final String api, final String text, final String file, final String lat,
            final String lon, final h listener) {
        new Thread(api) {
            @Override
            public void run() {
                try {
                    if (!token.a()) {
                        listener.a(error(api, "token expired", 21327, 401));
                        return;
                    }
                    if (api.equals("upload") && (file == null || !new File(file).isFile())) {
                        listener.a(error(api, "no picture file: " + file, 400, 400));
                        return;
                    }
                    JSONObject status = new JSONObject();
                    synchronized (a_2.class) {
                        status.put("id", ++lastId);
                    }
                    status.put("text", text);
                    if (file != null) {
                        status.put("picture", new File(file).getAbsolutePath());
                    }
                    Log.i("SinaWeibo", api + " " + status);
                    listener.a(status.toString());
                } catch (JSONException e) {
                    listener.a(new i("{\"error\":\"" + e.getMessage() + "\",\"error_code\":500}", 500));
                }
            }
        }.start();
    }

    static i error(String api, String message, int code, int status) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("error", message);
        body.put("error_code", code);
        return new i(body.toString(), status);
    }
}
