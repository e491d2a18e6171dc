/*
 * Stand-in for the Sina weibo SDK (no registry serves it): the listener of the authorization step
 * started by b_2.a(Context, d). Written from the app's callers (share.SinaAuthListener).
 */
package com.b.a.a;

import android.os.Bundle;

public interface d {
    /** The account was authorized: the bundle holds access_token, expires_in (seconds) and uid. */
    void a(Bundle values);

    /** The user cancelled the authorization step. */
    void a();

    /** The authorization step itself failed. */
    void a(h e);

    /** The weibo service refused the request. */
    void a(i e);
}
