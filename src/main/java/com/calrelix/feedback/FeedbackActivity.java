/*
 * Collects a contact string and a free-text suggestion, then posts them with device and app
 * details to the application's feedback address. A tap on the send button checks that the
 * suggestion is non-empty and that a network is up, then starts a SendFeedbackTask. That task
 * shows the progress dialog, runs sendFeedback in its background step and, when it ends, dismisses
 * the dialog and reports the outcome. The back image in the title bar finishes the activity
 * through BackClickListener.
 */
package com.calrelix.feedback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrelix.http.HttpClient;
import com.calrelix.http.HttpException;
import com.calrelix.weather.R;
import com.calrelix.weather.WeatherApplication;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FeedbackActivity extends Activity implements View.OnClickListener {
    // Views
    private TextView titleView;
    private ImageView backButton;
    private EditText contactEdit;
    private EditText ideaEdit;
    private Button sendButton;

    // providers
    private ConnectivityManager connectivityManager;

    // data
    private final int maxContactLength = 128;
    /**
     * Both limits are applied as LengthFilters in initViews, so typed or pasted text is cut to at
     * most 128 and 500 characters before it can be posted.
     */
    private final int maxIdeaLength = 500;
    /**
     * Created by the first showProgress and set back to null by dismissProgress, so each send
     * builds a fresh dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onClick(View v) {
        // Only the send button is routed here; the back image has its own listener.
        switch (v.getId()) {
            case R.id.send_button:
                // An empty suggestion is rejected before the network is probed, and neither
                // failure starts a task; the contact field may be left empty.
                if (TextUtils.isEmpty(ideaEdit.getText().toString())) {
                    Toast.makeText(FeedbackActivity.this, getString(R.string.fill_suggestions), Toast.LENGTH_LONG).show();
                } else if (!isNetworkConnected()) {
                    Toast.makeText(FeedbackActivity.this, getString(R.string.check_intnet), Toast.LENGTH_LONG).show();
                } else {
                    // A new task is made per tap, since an AsyncTask instance can be executed only
                    // once.
                    new SendFeedbackTask(this).execute();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById lookups depend on it.
        setContentView(R.layout.feedback);

        initViews();
    }

    /**
     * Initialize views
     */
    private void initViews() {
        contactEdit = (EditText) findViewById(R.id.contact_edit);
        final InputFilter[] contactFilters = { new InputFilter.LengthFilter(maxContactLength) };
        contactEdit.setFilters(contactFilters);

        ideaEdit = (EditText) findViewById(R.id.idea_edit);
        final InputFilter[] ideaFilters = { new InputFilter.LengthFilter(maxIdeaLength) };
        ideaEdit.setFilters(ideaFilters);

        sendButton = (Button) findViewById(R.id.send_button);
        sendButton.setOnClickListener(this);
        initTitleBar();
    }

    final void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.feedack_button));
            progressDialog.setMessage(getString(R.string.feedack_sending));
        }
        progressDialog.show();
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Initialize titlebar
     */
    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.feedack_title);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new BackClickListener(this));
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;

    }

    /**
     * Builds a 32-character hex id from a name-based UUID of ANDROID_ID, or of the telephony
     * device id when the SDK level is 8 or ANDROID_ID is null, or from a random UUID when that id
     * is also null. The four hyphens are then cut out, so 12345678-9abc-def0-1234-56789abcdef0
     * becomes 123456789abcdef0123456789abcdef0.
     */
    public static String getDeviceId(final Context context) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        UUID uuid = null;
        try {
            if (getSdkVersion() == 8 || androidId == null) {
                final String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getDeviceId();
                uuid = (deviceId != null ? UUID.nameUUIDFromBytes(deviceId
                        .getBytes("utf8")) : UUID.randomUUID());
            } else {
                uuid = (androidId != null ? UUID.nameUUIDFromBytes(androidId.getBytes("utf8"))
                        : UUID.randomUUID());
            }
        } catch (UnsupportedEncodingException e) {
            // The checked encoding exception is rethrown unchecked so callers need not declare it.
            throw new RuntimeException(e);
        }
        final String uid = uuid.toString();
        return uid.substring(0, 8) + uid.substring(9, 13) + uid.substring(14, 18)
                + uid.substring(19, 23) + uid.substring(24);
    }

    /**
     * Called from SendFeedbackTask.doInBackground; returns true only when the POST returns without
     * throwing, and false when no network is up or any exception is caught.
     */
    final boolean sendFeedback() {
        // hide input method
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        // build request parameters
        String deviceID = getDeviceId(this);
        // The legacy string form of the SDK level, sent as the osv value.
        String sdkVersion = android.os.Build.VERSION.SDK;

        HttpClient client = new HttpClient();
        List<NameValuePair> qparams = new ArrayList<NameValuePair>();
        // Values are taken from the two fields as they stand when the task runs.
        qparams.add(new BasicNameValuePair("c", contactEdit.getText().toString()));
        qparams.add(new BasicNameValuePair("s", ideaEdit.getText().toString()));
        qparams.add(new BasicNameValuePair("device", deviceID));
        qparams.add(new BasicNameValuePair("osv", sdkVersion));
        qparams.add(new BasicNameValuePair("pn", getPackageName()));
        final PackageManager pm = this.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
            String appVersion = pi.versionName;
            qparams.add(new BasicNameValuePair("appversion", appVersion));
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        // Connectivity is checked again because it may have dropped since the tap; when it is
        // down, false is returned and no request is made.
        if(isNetworkConnected()){
            try {
                String feedBackUrl = WeatherApplication.getInstance().getFeedBackUri();
                // Any value post returns is ignored; reaching the next line counts as success.
                client.post(feedBackUrl,qparams);
                return true;
            } catch (HttpException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * True when the mobile or the Wi-Fi network info reports CONNECTED; a null info for either
     * type counts as not connected, and other network types are not consulted.
     */
    private boolean isNetworkConnected() {
        connectivityManager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        final boolean isMobileConnected = mobileInfo != null
                && mobileInfo.getState() == NetworkInfo.State.CONNECTED;
        final boolean isWifiConnected = wifiInfo != null
                && wifiInfo.getState() == NetworkInfo.State.CONNECTED;
        return isMobileConnected || isWifiConnected;
    }

}
