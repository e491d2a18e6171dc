/*
 * Stand-in for the Tencent weibo OAuth v1 SDK (no registry serves it): the OAuth 1 credentials
 * passed between the app, the client (b) and the authorization screen (extra "oauth"). Written from
 * the app's callers (share.CalrelixShareActivity); setVerifier/setAccount/getAccount are the
 * stand-in's own, used by its authorization screen and UserAPI (a.d).
 */
package com.tencent.weibo.oauthv1;

import java.io.Serializable;

public class OAuthV1 implements Serializable {
    private static final long serialVersionUID = 1L;

    String consumerKey;
    String consumerSecret;
    String token;
    String tokenSecret;
    String callback;
    String verifier;
    private String account;

    public OAuthV1() {
    }

    public OAuthV1(String callback) {
        this.callback = callback;
    }

    /** Sets the consumer (app) key. */
    public void b(String consumerKey) {
        this.consumerKey = consumerKey;
    }

    /** Sets the consumer (app) secret. */
    public void c(String consumerSecret) {
        this.consumerSecret = consumerSecret;
    }

    /** Sets the token. */
    public void d(String token) {
        this.token = token;
    }

    /** Sets the callback URL ("null" = out of band). */
    public void e(String callback) {
        this.callback = callback;
    }

    /** Sets the token secret. */
    public void f(String tokenSecret) {
        this.tokenSecret = tokenSecret;
    }

    /** The token. */
    public String e() {
        return token;
    }

    /** The token secret. */
    public String f() {
        return tokenSecret;
    }

    /** Set by the authorization screen when the user authorizes the request token. */
    public void setVerifier(String verifier) {
        this.verifier = verifier;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /** The account that authorized the token, or null when not known. */
    public String getAccount() {
        return account;
    }
}
