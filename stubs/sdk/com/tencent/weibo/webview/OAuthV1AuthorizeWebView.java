/*
 * Stand-in for the Tencent weibo OAuth v1 SDK (no registry serves it): the authorization screen,
 * started for result with extra "oauth" (a request token from oauthv1.b.a). Nothing is loaded from
 * a weibo host: the screen asks for the account name; "Authorize" returns the oauth, now carrying a
 * verifier, with result code 1; "Cancel" or back returns RESULT_CANCELED. Written from the app's
 * callers (share.CalrelixShareActivity.loginTencent/onActivityResult).
 */
package com.tencent.weibo.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.weibo.oauthv1.OAuthV1;

import java.math.BigInteger;
import java.security.SecureRandom;

public class OAuthV1AuthorizeWebView extends Activity {
    private OAuthV1 oauth;
    private EditText account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oauth = (OAuthV1) getIntent().getSerializableExtra("oauth");
        setResult(RESULT_CANCELED);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(this);
        message.setText("Tencent weibo: let this app post for your account?");
        account = new EditText(this);
        account.setSingleLine(true);
        account.setHint("Account name");
        Button authorize = new Button(this);
        authorize.setText("Authorize");
        authorize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorize();
            }
        });
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(message);
        layout.addView(account);
        layout.addView(authorize);
        layout.addView(cancel);
        setContentView(layout);
    }

    private void authorize() {
        String name = account.getText().toString().trim();
        if (name.length() == 0) {
            account.setError("Enter the account name");
            return;
        }
        if (oauth == null || TextUtils.isEmpty(oauth.e())) {
            // no request token to authorize
            finish();
            return;
        }
        oauth.setVerifier(new BigInteger(32, new SecureRandom()).toString());
        oauth.setAccount(name);
        setResult(1, new Intent().putExtra("oauth", oauth));
        finish();
    }
}
