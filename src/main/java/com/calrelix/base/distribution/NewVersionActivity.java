/*
 * Reuses the licence screen to show the new version's title, message and recent changes, with a
 * single continue button. Continuing stores nothing here; it passes the same launch extras on to
 * Help and finishes.
 */
package com.calrelix.base.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calrelix.base.RawResources;
import com.calrelix.base.StringResources;
import com.calrelix.base.util.VersionInfo;

/**
 * An activity that shows the recent changes of a new version before continuing to the help pages.
 */
public class NewVersionActivity extends EulaActivity {
    
    /**
     * Copies the launch extras so the next screen can relaunch the original target. It also
     * forwards the result so it reaches whoever started this screen.
     */
    private void startActivityWithExtras(Class target) {
        Intent intent = new Intent(this, target);
        intent.putExtra("com.calrelix.base.extra.launch_activity_package", launchPackage);
        intent.putExtra("com.calrelix.base.extra.launch_activity_class", launchClass);
        if (launchIntent != null) {
            intent.putExtra("com.calrelix.base.extra.launch_activity_intent", launchIntent);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }
    
    @Override
    void acceptAndLaunch(){
        startActivityWithExtras(Help.class);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass sets up the views, appName and licence text, which the lines below then
        // replace.
        super.onCreate(savedInstanceState);

        // Compose dialog text.
        String version = VersionInfo.getVersionName(this);
        String title = getString(StringResources.distribution_name_and_version, appName, version);
        String message = getString(StringResources.distribution_newversion_message, appName);
        String messageAndChanges = message + "\n\n" + 
                getString(StringResources.distribution_newversion_recent_changes);

        titleView.setText(title);
        messageView.setText(messageAndChanges);
        licenseView.setText(readRawText(RawResources.recent_changes, true));

        // Set button labels.
        acceptButton.setText(StringResources.distribution_newversion_continue);
        // Hiding decline leaves continue as the only way forward.
        declineButton.setVisibility(View.GONE);
    }
}
