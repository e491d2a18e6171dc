/*
 * Stand-in for the Tencent weibo SDK (no registry serves it): the HTTP client the OAuth v1 client
 * holds (oauthv1.b.a()/a(b)). The stand-in sends nothing to a weibo host, so it holds no
 * connection and a() (shut down) has nothing to release.
 */
package com.tencent.weibo.e;

public class b {
    /** Shuts the connections down. */
    public void a() {
    }
}
