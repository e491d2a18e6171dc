/*
 * Stand-in for the Tencent weibo SDK (no registry serves it): the user API, written from the
 * app's callers (share.CalrelixShareActivity). Nothing is sent to a weibo host: user info answers
 * for the access token in oauth with JSON {"data":{"nick":…}}, the account
 * that authorized it (when known); without a token it answers null, as a failed request does.
 */
package com.tencent.weibo.a;

import android.text.TextUtils;

import com.tencent.weibo.oauthv1.OAuthV1;

import org.json.JSONException;
import org.json.JSONObject;

public class d {
    private final String oauthVersion;

    public d(String oauthVersion) {
        this.oauthVersion = oauthVersion;
    }

    /** user info: the account of the access token. */
    public String a(OAuthV1 oauth, String format) {
        if (!"1.0".equals(oauthVersion) || oauth == null || TextUtils.isEmpty(oauth.e())
                || TextUtils.isEmpty(oauth.f())) {
            return null;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("nick", oauth.getAccount());
            JSONObject answer = new JSONObject();
            answer.put("data", data);
            return answer.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
