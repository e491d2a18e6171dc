/*
 * Stand-in for the Sina weibo SDK (no registry serves it): the users API, written from the app's
 * callers (share.CalrelixShareActivity). Nothing is sent to a weibo host: show user runs on a
 * worker thread and answers with the account authorized under the uid in this process
 * (b_2.accountName), as JSON with its screen_name, or with an error.
 */
package com.b.a.a.a;

import com.b.a.a.b.h;
import com.b.a.a.b_2;
import com.b.a.a.i;

import org.json.JSONException;
import org.json.JSONObject;

public class b {
    private final com.b.a.a.a_2 token;

    public b(com.b.a.a.a_2 token) {
        this.token = token;
    }

    /** show user: the account with this uid. */
    public void a(final long uid, final h listener) {
        new Thread("show user") {
            @Override
            public void run() {
                try {
                    if (!token.a()) {
                        listener.a(a_2.error("show user", "token expired", 21327, 401));
                        return;
                    }
                    String name = b_2.accountName(uid);
                    if (name == null) {
                        listener.a(a_2.error("show user", "no user " + uid, 404, 404));
                        return;
                    }
                    JSONObject user = new JSONObject();
                    user.put("id", uid);
                    user.put("screen_name", name);
                    listener.a(user.toString());
                } catch (JSONException e) {
                    listener.a(new i("{\"error\":\"" + e.getMessage() + "\",\"error_code\":500}", 500));
                }
            }
        }.start();
    }
}
