/*
 * Stand-in for the Tencent weibo OAuth v1 SDK (no registry serves it): the static OAuth v1 client,
 * written from the app's callers (share.CalrelixShareActivity). Nothing is sent to a weibo host:
 * the token requests are answered here. a(OAuthV1) issues a request token for the consumer key and
 * secret; the authorization screen (webview.OAuthV1AuthorizeWebView) adds a verifier when the user
 * authorizes; b(OAuthV1) then exchanges the authorized request token for an access token.
 */
package com.tencent.weibo.oauthv1;

import android.text.TextUtils;

import com.tencent.weibo.errors.ErrorMessages;

import java.math.BigInteger;
import java.security.SecureRandom;

public class b {
    private static com.tencent.weibo.e.b qHttpClient = new com.tencent.weibo.e.b();
    private static final SecureRandom random = new SecureRandom();

    /** The HTTP client the requests use. */
    public static com.tencent.weibo.e.b a() {
        return qHttpClient;
    }

    public static void a(com.tencent.weibo.e.b client) {
        qHttpClient = client;
    }

    /** Request token: sets a new token and token secret on oauth. */
    public static OAuthV1 a(OAuthV1 oauth) throws Exception {
        check(oauth);
        oauth.token = newToken();
        oauth.tokenSecret = newToken();
        oauth.verifier = null;
        return oauth;
    }

    /** Access token: replaces the authorized request token by an access token and secret. */
    public static OAuthV1 b(OAuthV1 oauth) throws Exception {
        check(oauth);
        if (TextUtils.isEmpty(oauth.token) || TextUtils.isEmpty(oauth.verifier)) {
            throw new Exception("request token not authorized");
        }
        oauth.token = newToken();
        oauth.tokenSecret = newToken();
        oauth.verifier = null;
        return oauth;
    }

    private static void check(OAuthV1 oauth) throws Exception {
        if (qHttpClient == null) {
            throw new Exception(ErrorMessages.getMessage("1001"));
        }
        if (TextUtils.isEmpty(oauth.consumerKey) || TextUtils.isEmpty(oauth.consumerSecret)) {
            throw new Exception("no consumer key or secret");
        }
    }

    private static String newToken() {
        return new BigInteger(128, random).toString(16);
    }
}
