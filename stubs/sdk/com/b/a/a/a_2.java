/*
 * Stand-in for the Sina weibo SDK (no registry serves it): the OAuth2 access token, a token text
 * and its absolute expiry time in milliseconds. Written from the app's callers (share.*,
 * share.util.AccountStore).
 */
package com.b.a.a;

import android.text.TextUtils;

public class a_2 {
    private final String token;
    private final long expiresTime;

    /** From an authorization answer: expiresIn is the lifetime in seconds, counted from now. */
    public a_2(String token, String expiresIn) {
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            // no lifetime given: the token is not valid
        }
        this.token = token;
        this.expiresTime = seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : 0;
    }

    /** From a stored token: expiresTime is absolute, in milliseconds. */
    public a_2(String token, long expiresTime) {
        this.token = token;
        this.expiresTime = expiresTime;
    }

    /** Whether the session is valid: a token that has not expired yet. */
    public boolean a() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public String b() {
        return token;
    }

    public long d() {
        return expiresTime;
    }
}
