/*
 * Stand-in for the Sina weibo SDK (no registry serves it): the listener of an API request, called
 * on the request's worker thread. Written from the app's callers (share.SinaSendListener,
 * SinaUserInfoListener), which implement only these two.
 */
package com.b.a.a.b;

import com.b.a.a.i;

public interface h {
    /** The service answered; response is its JSON body. */
    void a(String response);

    /** The service refused the request. */
    void a(i e);
}
