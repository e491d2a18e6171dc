/*
 * Stand-in for the Sina weibo SDK (no registry serves it): the SDK's entry point, written from the
 * app's callers (share.CalrelixShareActivity). Nothing here reaches a weibo host. a(Context, d) is
 * the authorization step: a local dialog asks for the account name and, once the user authorizes,
 * hands a newly issued token bundle (access_token, expires_in, uid) to the listener. The API
 * stand-ins (a.a_2, a.b) accept the token while it is valid.
 */
package com.b.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class b_2 {
    /** Lifetime of an issued token, in seconds (one day). */
    static final long TOKEN_LIFETIME = 24 * 3600;

    private static b_2 instance;
    /** Account names authorized in this process, by uid (what show user answers). */
    private static final Map<Long, String> accounts = new HashMap<Long, String>();
    private static final SecureRandom random = new SecureRandom();

    private String appKey;
    private String redirectUrl;

    /** The one instance, set to the given app key and redirect URL. */
    public static synchronized b_2 a(String appKey, String redirectUrl) {
        if (instance == null) {
            instance = new b_2();
        }
        instance.appKey = appKey;
        instance.redirectUrl = redirectUrl;
        return instance;
    }

    /** Account name authorized under this uid, or null when none was. */
    public static String accountName(long uid) {
        synchronized (accounts) {
            return accounts.get(uid);
        }
    }

    /** Shows the authorization step; its outcome goes to the listener on the UI thread. */
    public void a(Context context, final d listener) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(redirectUrl)) {
            listener.a(new h("No app key or redirect URL"));
            return;
        }
        final EditText account = new EditText(context);
        account.setSingleLine(true);
        account.setHint("Account name");
        new AlertDialog.Builder(context)
                .setTitle("Sina weibo")
                .setMessage("Let app " + appKey + " post for your account?")
                .setView(account)
                .setPositiveButton("Authorize", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = account.getText().toString().trim();
                        if (name.length() == 0) {
                            listener.a(new h("No account name given"));
                            return;
                        }
                        long uid = name.hashCode() & 0x7fffffffL;
                        synchronized (accounts) {
                            accounts.put(uid, name);
                        }
                        Bundle values = new Bundle();
                        values.putString("access_token", new BigInteger(128, random).toString(16));
                        values.putString("expires_in", String.valueOf(TOKEN_LIFETIME));
                        values.putString("uid", String.valueOf(uid));
                        listener.a(values);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.a();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.a();
                    }
                })
                .show();
    }
}
