/*
 * Restarts loader 0 of LocalThemeFragment when a theme package is added or removed. A package
 * counts as a theme when its name starts with this app's package name plus ".theme", so for app
 * "com.a" the package "com.a.theme.blue" matches.
 */
package com.calrelix.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class ThemePackageReceiver extends BroadcastReceiver {

    final LocalThemeFragment fragment;

    ThemePackageReceiver(LocalThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String msgPkgName = null;

        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            // 得到接收包的名称
            msgPkgName = intent.getData().getSchemeSpecificPart(); 
        }

        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            // 得到接收包的名称
            msgPkgName = intent.getData().getSchemeSpecificPart();
        }

        // The fragment must be attached, because getActivity is called on every matching
        // broadcast.
        if (!TextUtils.isEmpty(msgPkgName)
                && msgPkgName.startsWith(fragment.getActivity().getPackageName()
                        + ".theme")) {
            // restartLoader drops the old load and starts a new one, with the fragment as the
            // callbacks.
            fragment.getLoaderManager().restartLoader(0, null, fragment);
        }

    }
}
