/*
 * Shows the app's name, icon and short licence text with accept and decline buttons. On acceptance
 * it records the choice and relaunches the activity that sent the user here. The starting intent
 * names that activity through package, class and optional original-intent extras, which onCreate
 * copies into fields, and launchTargetActivity rebuilds an explicit intent from them. Fields and
 * helpers are package-private so NewVersionActivity can reuse the layout, views and text reading
 * while changing the labels and the accept action.
 */
package com.calrelix.base.distribution;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelix.base.IdResources;
import com.calrelix.base.LayoutResources;
import com.calrelix.base.RawResources;
import com.calrelix.base.StringResources;
import com.calrelix.base.util.VersionInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * An activity intended for presenting the user with the EULA to accept before using the app.
 */
public class EulaActivity extends Activity {
    
    /**
     * Target of the relaunch, taken from the starting extras. launchIntent is optional; when
     * present, its extras are passed on.
     */
    String launchPackage;
    String launchClass;
    Intent launchIntent;
    
    // Views:
    Button acceptButton;
    Button declineButton;
    TextView titleView;
    TextView messageView;
    TextView licenseView;
    ImageView iconView;
    
    // Text:
    String appName;

    /**
     * Joins the raw resource's lines: each non-empty line is followed by a newline or a space, and
     * an empty line becomes a blank-line break. For the lines A, empty, B with endOfLineAsBreak
     * true, the result is "A\n\n\nB\n"; with false it is "A \n\nB ". On an IOException the partial
     * text is dropped and an empty string is returned.
     */
    String readRawText(int resourceId, boolean endOfLineAsBreak) {
        String text = "";
        Resources resources = getResources();
        BufferedReader reader = new BufferedReader(new InputStreamReader(resources.openRawResource(
                resourceId)));
        StringBuilder builder = new StringBuilder();
        String line;
        try {
            line = reader.readLine();
            while (line != null) {
                if (TextUtils.isEmpty(line)) {
                    builder.append("\n\n");
                } else {
                    builder.append(line);
                    if (endOfLineAsBreak) {
                        builder.append("\n");
                    } else {
                        builder.append(" ");
                    }
                }
                line = reader.readLine();
            }
            text = builder.toString();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return text;
    }

    void acceptAndLaunch() {
        AcceptanceStore.accept((Context) this);
        launchTargetActivity();
    }

    void launchTargetActivity() {
        Intent intent;
        // With a saved original intent, its extras are copied onto the explicit intent so the
        // target sees what it was first launched with.
        if (launchIntent != null) {
            intent = new Intent();
            intent.setClassName(launchPackage, launchClass);
            intent.putExtras(launchIntent);
            intent.removeCategory(Intent.CATEGORY_LAUNCHER);
        }
        else {
            intent = new Intent();
            intent.setClassName(launchPackage, launchClass);
        }
        // Whatever result the target sets goes back to the activity that started this one for a
        // result. Finishing removes this screen from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }
    
    void exitApp() {
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.distribution_eula);
        
        // Grab the activity intents.
        Bundle extras = getIntent().getExtras();
        // The starting intent must carry extras; a missing key leaves its field null.
        launchPackage = extras.getString("com.calrelix.base.extra.launch_activity_package");
        launchClass = extras.getString("com.calrelix.base.extra.launch_activity_class");
        launchIntent = extras.getParcelable("com.calrelix.base.extra.launch_activity_intent");

        // Get the views.
        acceptButton = (Button)findViewById(IdResources.button1);
        acceptButton.setOnClickListener(new AcceptClickListener(this));
        
        declineButton = (Button)findViewById(IdResources.button2);
        declineButton.setOnClickListener(new DeclineClickListener(this));
        
        titleView = (TextView)findViewById(IdResources.text1);
        messageView = (TextView)findViewById(IdResources.text2);
        licenseView = (TextView)findViewById(IdResources.text);
        iconView = (ImageView)findViewById(IdResources.imageview);
        
        // Get version information.
        appName = VersionInfo.getAppName(this);
        int iconResource = VersionInfo.getIconResId(this);

        setTitle(appName);
        iconView.setImageResource(iconResource);

        // Compose dialog text.
        String title = getString(StringResources.distribution_eula_title, appName);
        String message = getString(StringResources.distribution_eula_message, appName);
        
        titleView.setText(title);
        messageView.setText(message);
        // true keeps each licence line on its own line.
        licenseView.setText(readRawText(RawResources.license_short, true));
    }
}
