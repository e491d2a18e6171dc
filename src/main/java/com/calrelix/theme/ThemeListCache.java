/*
 * Turns theme list JSON into ThemeApkStructInfo objects and keeps the raw JSON for each list type
 * in the "local_cache_pref" shared preferences. Gson parses the text into a NetAPkBean, and
 * toThemeInfos converts its entries and marks each as installed or not by asking the package
 * manager. The save and read methods map a numeric type to a preference key. The single lazily
 * created instance holds the application context used for package lookups, while the preference
 * methods use the context passed in.
 */
package com.calrelix.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.calrelix.theme.pojo.NetAPkBean;
import com.calrelix.theme.pojo.ThemeApkStructInfo;

import java.util.ArrayList;
import java.util.List;

public class ThemeListCache {

    private static ThemeListCache instance;

    private Context context;

    private ThemeListCache(Context context) {
        this.context = context;
    }

    public static ThemeListCache getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeListCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Only types 2, 4, 8 and 16 have keys; any other type gives an empty key, which saveToPrefs
     * refuses to write.
     */
    private String cacheKeyForType(int type) {
        String key = "";
        switch (type) {
            case 2:
                key = "recommand_cache";
                break;
            case 4:
                key = "app_theme_cache";
                break;
            case 8:
                key = "widget_theme_cache";
                break;
            case 16:
                key = "dynamic_theme_cache";
                break;
        }
        return key;
    }

    private boolean isPackageInstalled(String pkgName) {
        boolean installed;
        PackageManager pm = this.context.getPackageManager();
        try {
            // Flag 0 asks for no extra package details; a missing package throws
            // NameNotFoundException, which counts as not installed.
            PackageInfo info = pm.getPackageInfo(pkgName, 0);
            installed = (info != null);
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
            installed = false;
        }
        return installed;
    }

    public NetAPkBean parseBean(String jsonValue) {
        Gson gson = new Gson();
        // Gson throws a JsonParseException subtype on malformed JSON and returns null for empty
        // input.
        return gson.fromJson(jsonValue, NetAPkBean.class);
    }

    public List<ThemeApkStructInfo> getCachedThemesByType(Context context, int type) {
        return getCachedThemesByKey(context, cacheKeyForType(type));
    }

    public List<ThemeApkStructInfo> getCachedThemesByKey(Context context, String key) {
        List<ThemeApkStructInfo> themeInfos = new ArrayList<ThemeApkStructInfo>();
        SharedPreferences sp = context.getSharedPreferences("local_cache_pref", Context.MODE_PRIVATE);
        String jsonValue = sp.getString(key, "");
        // A stored value that fails to parse is treated like a missing entry, so callers get an
        // empty list and never null.
        if (!TextUtils.isEmpty(jsonValue)) {
            NetAPkBean bean;
            try {
                bean = parseBean(jsonValue);
            } catch (JsonParseException e) {
                bean = null;
            }
            if (bean != null) {
                themeInfos = toThemeInfos(bean.getSoftlist());
            }
        }
        return themeInfos;
    }

    public List<ThemeApkStructInfo> toThemeInfos(List<NetAPkBean.ApkBean> netBeanList) {
        List<ThemeApkStructInfo> themeInfos = new ArrayList<ThemeApkStructInfo>();
        // A null or empty source list gives an empty result. Each entry costs one package manager
        // lookup, so conversion time grows with the list length.
        if (netBeanList != null && netBeanList.size() > 0) {
            for (NetAPkBean.ApkBean apkBean : netBeanList) {
                ThemeApkStructInfo themeInfo = apkBean.toThemeApkStructInfo();
                themeInfo.setIsInstalled(isPackageInstalled(apkBean.getPackageName()));
                themeInfo.setMarketClass(apkBean.getThirdmarkets());
                themeInfos.add(themeInfo);
            }
        }
        return themeInfos;
    }

    public synchronized void saveByType(Context context, int type, String jsonValue) {
        saveToPrefs(context, cacheKeyForType(type), jsonValue);
    }

    public synchronized void saveToPrefs(Context context, String key, String jsonValue) {
        // Empty keys or values are skipped, so an unknown type or empty response never overwrites
        // a stored list. commit writes synchronously, and with the method synchronized, writes
        // from concurrent loaders happen one at a time.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(jsonValue)) {
            SharedPreferences sp = context.getSharedPreferences("local_cache_pref", Context.MODE_PRIVATE);
            sp.edit().putString(key, jsonValue).commit();
        }
    }
}
