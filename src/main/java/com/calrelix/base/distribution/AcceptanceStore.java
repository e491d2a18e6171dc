package com.calrelix.base.distribution;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calrelix.base.update.DeviceUtils;

/**
 * What the user has agreed to and seen: whether the licence is accepted, and the version code
 * whose new-version notes and help pages were last gone through. DistributionMenu.check reads
 * both. accept and decline return true when they changed what was stored.
 */
class AcceptanceStore {
    static final String KEY_ACCEPTED = "distribution_eula_accepted";
    static final String KEY_VERSION = "distribution_version_code";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Records the licence as accepted. The version accepted with it counts as seen, so the first
     * start shows no new-version notes.
     */
    static boolean accept(Context context) {
        boolean changed = !isAccepted(context);
        prefs(context).edit().putBoolean(KEY_ACCEPTED, true)
                .putString(KEY_VERSION, DeviceUtils.getVersionCode(context)).commit();
        return changed;
    }

    /**
     * Records this version's new-version notes and help pages as gone through, so they are not
     * shown again until the next version.
     */
    static boolean decline(Context context) {
        boolean changed = isNewVersion(context);
        prefs(context).edit().putString(KEY_VERSION, DeviceUtils.getVersionCode(context)).commit();
        return changed;
    }

    static boolean isAccepted(Context context) {
        return prefs(context).getBoolean(KEY_ACCEPTED, false);
    }

    /** True when the running version differs from the one last gone through. */
    static boolean isNewVersion(Context context) {
        return !DeviceUtils.getVersionCode(context).equals(prefs(context).getString(KEY_VERSION, null));
    }
}
