/*
 * Refreshes the theme list when a package is added or removed whose name starts with this app's
 * package name plus ".theme", so that getView recomputes the installed and update flags. The name
 * comes from the scheme-specific part of the intent's package URI. For other actions the name
 * stays null and the broadcast is ignored.
 */
package com.calrelix.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class ThemeReceiver extends BroadcastReceiver {
    final ThemeListFragment fragment;

    ThemeReceiver(final ThemeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String pkg = null;
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            pkg = intent.getData().getSchemeSpecificPart();
        }

        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            pkg = intent.getData().getSchemeSpecificPart();
        }

        if (!TextUtils.isEmpty(pkg) && pkg.startsWith((fragment.getActivity().getPackageName() + ".theme"))) {
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
