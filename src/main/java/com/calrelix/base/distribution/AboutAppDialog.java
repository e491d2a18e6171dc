/*
 * Builds an info dialog whose message is the app name and version followed by the inherited
 * infoText. It also offers a static way to open the About activity instead of a dialog.
 */
package com.calrelix.base.distribution;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calrelix.base.StringResources;
import com.calrelix.base.about.About;
import com.calrelix.base.util.VersionInfo;

/**
 * A dialog for showing details about the app.
 */
public class AboutAppDialog extends AbstractInfoDialog {

    public AboutAppDialog(Context context) {
        super(context,
                StringResources.distribution_aboutapp_not_available,
                StringResources.distribution_aboutapp,
                StringResources.distribution_aboutapp_package,
                StringResources.distribution_aboutapp_website);

        // Compose dialog text.
        String version = VersionInfo.getVersionName(this.context);
        String appName = VersionInfo.getAppName(this.context);
        String title = this.context.getString(StringResources.distribution_name_and_version, appName, version);

        // The name-and-version title comes first, then a blank line, then the inherited infoText.
        setMessage(title + "\n\n" + infoText);
    }
    
    public static void openAboutScreen(Activity activity, int dialogId) {
        // dialogId plays no part here; the About activity is started directly.
        Intent intent = new Intent(activity, About.class);
        activity.startActivity(intent);
    }
}
