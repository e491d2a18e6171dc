package com.calrelix.base.distribution;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

/**
 * An information dialog of the distribution menu. infoText is the text of infoRes when the
 * package named by packageRes is installed; otherwise the not-available text, which names the
 * website of websiteRes. Subclasses compose the message from it.
 */
public abstract class AbstractInfoDialog extends AlertDialog {
    protected Context context;
    protected String infoText;

    protected AbstractInfoDialog(Context context, int notAvailableRes, int infoRes,
            int packageRes, int websiteRes) {
        super(context);
        this.context = context;
        if (isInstalled(context, context.getString(packageRes))) {
            infoText = context.getString(infoRes);
        } else {
            infoText = context.getString(notAvailableRes, context.getString(websiteRes));
        }
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok),
                (DialogInterface.OnClickListener) null);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Called before each showing: ties the dialog to the activity that shows it.
     */
    public static void prepareDialog(Activity activity, Dialog dialog) {
        dialog.setOwnerActivity(activity);
    }
}
