package com.calrelix.base.about;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

/**
 * The manifest meta-data of a package, for the keys asked for (short name -> meta-data key), and
 * the package's resources to resolve the resource ids found there.
 */
public class AboutInfo {
    final Resources resources;
    final Map<String, Object> values = new HashMap<String, Object>();

    public AboutInfo(Context context, String packageName, Map<String, String> keys)
            throws NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        resources = pm.getResourcesForApplication(info);
        if (info.metaData != null) {
            for (String key : keys.values()) {
                if (info.metaData.containsKey(key)) {
                    values.put(key, info.metaData.get(key));
                }
            }
        }
    }

    /** The meta-data value under the key, or null. */
    Object get(String metaDataKey) {
        return values.get(metaDataKey);
    }
}
