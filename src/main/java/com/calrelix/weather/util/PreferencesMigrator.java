/*
 * Upgrades stored preferences in steps keyed by an int stored under version_key. A missing key,
 * read as -1, wipes the default preferences and records version 1. Version 1 then wipes the
 * weatherpreferences file, which holds the saved theme package names, and records the next
 * version. A fresh install runs both steps in one call.
 */
package com.calrelix.weather.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesMigrator {

    private static final String TAG = PreferencesMigrator.class.getSimpleName();

    public static void migrate(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int version = prefs.getInt("version_key", -1);
        // 清空老版本数据
        if (version == -1) {
            // Clearing must come first because clear() also removes version_key, so the version is
            // written only after it.
            clearPreferences(PreferenceManager.getDefaultSharedPreferences(context));
            saveVersion(context, 1);
            version = 1;
        }

        if (version == 1) {
            clearThemePreferences(context);
            saveVersion(context, 20121224);
        }

    }

    private static void saveVersion(Context context, int newVersion) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("version_key", newVersion).commit();
    }

    private static void clearPreferences(SharedPreferences sp) {
        if (sp != null) {
            sp.edit().clear().commit();
        }
    }

    private static void clearThemePreferences(Context context) {
        SharedPreferences sp = context.getSharedPreferences("weatherpreferences", Context.MODE_PRIVATE);
        if (sp != null) {
            sp.edit().clear().commit();
        }
    }

}
