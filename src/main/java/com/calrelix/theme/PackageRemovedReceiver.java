/*
 * Closes LocalPackageInfoActivity when the package it shows is installed or removed.
 */
package com.calrelix.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class PackageRemovedReceiver extends BroadcastReceiver {

    final LocalPackageInfoActivity activity;

    PackageRemovedReceiver(LocalPackageInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = null;
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {

            // For a data URI such as "package:com.x", getSchemeSpecificPart gives "com.x".
            packageName = intent.getData().getSchemeSpecificPart(); 
        }
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {

            packageName = intent.getData().getSchemeSpecificPart(); 
        }
        // For any other action packageName stays null and nothing happens.
        if(!TextUtils.isEmpty(packageName) && packageName.equals(activity.pkgName)) {
            activity.finish();
        }

    }

}
