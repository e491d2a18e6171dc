/*
 * Stand-in for the Tencent weibo SDK (no registry serves it): the weibo (t/*) API, written from
 * the app's callers (share.CalrelixShareActivity). Nothing is sent to a weibo host: a post is
 * checked (access token and secret, the picture file of add with picture), logged under the tag
 * "TencentWeibo" and answered with JSON {"data":{"id":…,"time":…}}; a refused post
 * answers null, as a failed request does.
 */
package com.tencent.weibo.a;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.weibo.oauthv1.OAuthV1;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class c {
    private static long lastId = System.currentTimeMillis();

    private final String oauthVersion;
    private boolean shutDown;

    public c(String oauthVersion) {
        this.oauthVersion = oauthVersion;
    }

    /** add: posts content. */
    public String a(OAuthV1 oauth, String format, String content, String clientIp) {
        return post("add", oauth, format, content, clientIp, null);
    }

    /** add with picture: posts content with the picture at picPath. */
    public String a(OAuthV1 oauth, String format, String content, String clientIp, String picPath) {
        if (picPath == null || !new File(picPath).isFile()) {
            Log.w("TencentWeibo", "add with picture refused: no picture file " + picPath);
            return null;
        }
        return post("add with picture", oauth, format, content, clientIp, picPath);
    }

    /** Shuts the connection down; later requests are refused. */
    public void a() {
        shutDown = true;
    }

    private String post(String api, OAuthV1 oauth, String format, String content, String clientIp,
            String picPath) {
        if (shutDown || !"1.0".equals(oauthVersion) || oauth == null || TextUtils.isEmpty(oauth.e())
                || TextUtils.isEmpty(oauth.f())) {
            Log.w("TencentWeibo", api + " refused: not authorized");
            return null;
        }
        try {
            JSONObject data = new JSONObject();
            synchronized (c.class) {
                data.put("id", String.valueOf(++lastId));
            }
            data.put("time", System.currentTimeMillis() / 1000);
            JSONObject answer = new JSONObject();
            answer.put("data", data);
            Log.i("TencentWeibo", api + " format=" + format + " clientip=" + clientIp + " content=" + content
                    + (picPath != null ? " pic=" + new File(picPath).getAbsolutePath() : "") + " -> " + answer);
            return answer.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
