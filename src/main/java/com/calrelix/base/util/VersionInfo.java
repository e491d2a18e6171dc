package com.calrelix.base.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Name, version and icon of the running application, as its manifest gives them.
 */
public final class VersionInfo {

    private VersionInfo() {
    }

    /** The versionName of the manifest, or "" when it can't be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The application label. */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The application icon's drawable id, 0 when the manifest names none. */
    public static int getIconResId(Context context) {
        return context.getApplicationInfo().icon;
    }
}
