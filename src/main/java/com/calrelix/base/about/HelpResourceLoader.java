package com.calrelix.base.about;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;

/**
 * Reads one About/Help value: the intent extra wins; otherwise the package's meta-data. A meta-data
 * value may be given as it is (android:value="text") or as a resource (a string, a string array,
 * a raw resource, or an array of raw help pages), whose id the meta-data then holds.
 */
public final class HelpResourceLoader {

    private HelpResourceLoader() {
    }

    public static String loadString(AboutInfo info, Context context, String packageName,
            Intent intent, String extraKey, String metaDataKey) {
        if (intent != null && intent.hasExtra(extraKey)) {
            return intent.getStringExtra(extraKey);
        }
        Object value = info.get(metaDataKey);
        if (value instanceof Integer) {
            return info.resources.getString((Integer) value);
        }
        return value == null ? null : value.toString();
    }

    public static String[] loadStringArray(AboutInfo info, Context context, String packageName,
            Intent intent, String extraKey, String metaDataKey) {
        if (intent != null && intent.hasExtra(extraKey)) {
            return intent.getStringArrayExtra(extraKey);
        }
        Object value = info.get(metaDataKey);
        if (value instanceof Integer) {
            return info.resources.getStringArray((Integer) value);
        }
        return null;
    }

    /** A resource id; 0 when none is given. */
    public static int loadInt(AboutInfo info, Context context, String packageName,
            Intent intent, String extraKey, String metaDataKey) {
        if (intent != null && intent.hasExtra(extraKey)) {
            return intent.getIntExtra(extraKey, 0);
        }
        Object value = info.get(metaDataKey);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        return 0;
    }

    /** The raw resource ids of the help pages, in order; null when none are given. */
    public static int[] load(AboutInfo info, Context context, String packageName,
            Intent intent, String extraKey, String metaDataKey) {
        if (intent != null && intent.hasExtra(extraKey)) {
            return intent.getIntArrayExtra(extraKey);
        }
        Object value = info.get(metaDataKey);
        if (!(value instanceof Integer)) {
            return null;
        }
        TypedArray pages = info.resources.obtainTypedArray((Integer) value);
        int[] ids = new int[pages.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = pages.getResourceId(i, 0);
        }
        pages.recycle();
        return ids;
    }
}
