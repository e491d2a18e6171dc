/*
 * Finds, inspects and selects themes. A theme is either this app or an installed package whose
 * name starts with the app's package plus ".theme". A theme's support for app, widget and dynamic
 * themes is read from boolean resources in that package through its Resources. Previews come from
 * named drawables or a "previews" array. Chosen package names live in the "weatherpreferences"
 * shared preferences, one key per theme type, and setThemeChoice broadcasts each change. Helpers
 * also build cache file paths and launch the system installer for downloaded APKs.
 */
package com.calrelix.theme.market;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.calrelix.theme.BitmapCache;
import com.calrelix.theme.PackageNameComparator;
import com.calrelix.theme.PathCache;
import com.calrelix.theme.ThemeInfo;
import com.calrelix.theme.ThemeType;
import com.calrelix.weather.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ThemeUtils {

    private static final String TAG = ThemeUtils.class.getSimpleName();

    public static int getLabelResId(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfoOrNull(context, packageName);
        // Returns 0 when the package is not installed.
        return packageInfo != null ? packageInfo.applicationInfo.labelRes : 0;
    }

    public static int getResourceIdentifier(Resources resources, String type, String name, String packageName) {
        // Returns 0 when resources are null or the name is not found in that package.
        return resources == null ? 0 : resources.getIdentifier(name, type, packageName);
    }

    public static Drawable loadDrawable(Context context, int resId, String packageName) {
        Drawable drawable = null;

        // An id of 0 gives null; an out-of-memory error while decoding is logged and also gives
        // null.
        if (resId != 0) {
            try {
                drawable = getThemeResources(context, packageName).getDrawable(resId);
            } catch (OutOfMemoryError e) {
                Log.e(TAG, "getDrawable : " + e);
            }
        }

        return drawable;
    }

    public static String getThemePackageName(Context context, ThemeType themeType) {
        SharedPreferences sp = context.getSharedPreferences("weatherpreferences", Context.MODE_PRIVATE);
        String pkgName = null;
        // Unset keys fall back to a fixed default package; ALL_THEME, or any type not listed,
        // throws.
        switch (themeType) {
            case APP_THEME:
                pkgName = sp.getString("appthemePackageName",
                        "com.calrelix.weather");
                break;
            case WIDGET_THEME:
                pkgName = sp.getString("widgetthemePackageName",
                        "com.calrelix.weather");
                break;
            case DYNAMIC_THEME:
                pkgName = sp.getString("dynamicthemePackageName",
                        "com.calrelix.weather");
                break;
            default:
                throw new IllegalArgumentException("The theme type is not support!" + themeType);
        }
        return pkgName;
    }

    public static String getThemeFilePath(String packageName, String filename) {
        File file = null;

        // Makes sure the cache directories exist before a path inside them is returned.
        ensureDirectories();

        // Without a package, the file lies directly in the cache directory; otherwise it goes in a
        // per-package sub-directory. It is named by the part after the last '?' of filename, so
        // package p and "x?a.png" end in p/a.png.
        if (TextUtils.isEmpty(packageName)) {
            file = new File(PathCache.CACHE_DIR + FileUtils.getQueryTail(filename));
        } else {
            File subdir = new File(PathCache.CACHE_DIR + packageName);
            if (!subdir.exists()) {
                subdir.mkdir();
            }
            file = new File(
                    BitmapCache.CACHE_DIR + packageName + "/" + FileUtils.getQueryTail(filename));
        }

        return file.getAbsolutePath();
    }

    public static void ensureDirectories() {
        File base = new File(BitmapCache.BASE_DIR);
        // mkdir makes one level and its result is ignored; the base is made first so that a cache
        // directory inside it can follow.
        if (!base.exists()) {
            base.mkdir();
        }
        File cc = new File(BitmapCache.CACHE_DIR);
        if (!cc.exists()) {
            cc.mkdir();
        }
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context may not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The MIME type for the .apk extension lets the system installer handle the file.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");
        intent.setDataAndType(Uri.fromFile(file), type);
        context.startActivity(intent);
    }

    public static void setThemeChoice(Context context, String packageName, ThemeType... types) {
        SharedPreferences.Editor editor = context.getSharedPreferences("weatherpreferences", Context.MODE_PRIVATE).edit();
        for (ThemeType type : types) {
            // Types the package does not support are skipped, so asking for APP and WIDGET from a
            // widget-only package writes just the widget key; ALL_THEME has no case and writes
            // nothing.
            if (isThemeSupported(context, packageName, type)) {
                switch (type) {
                    case APP_THEME:
                        editor.putString("appthemePackageName", packageName);
                        break;
                    case WIDGET_THEME:
                        editor.putString("widgetthemePackageName", packageName);
                        break;
                    case DYNAMIC_THEME:
                        editor.putString("dynamicthemePackageName", packageName);
                        break;
                }
            }
        }
        // All keys are saved in one synchronous commit, then listeners are told through the
        // broadcast, which is sent even when nothing changed.
        editor.commit();
        context.sendBroadcast(new Intent("com.calrelix.theme.action_choose_theme"));
    }

    public static boolean isThemePackageSelected(Context context, String packageName, ThemeType themeType) {
        // packageName must not be null, and ALL_THEME throws inside getThemePackageName.
        return packageName.equals(getThemePackageName(context, themeType));
    }

    public static boolean checkApkIncludesTheme(Resources r, ThemeType type, String packageName) {
        boolean flag = false;
        // Any failure, including missing resources or a null Resources, ends as false.
        try {
            switch (type) {
                case APP_THEME: {
                    // resolveBoolean turns a missing resource id into false directly.
                    flag = resolveBoolean(r,
                            getResourceIdentifier(r, "bool", "support_app_theme", packageName));
                    break;
                }
                case WIDGET_THEME: {
                    // Here a missing id reaches getBoolean, whose Resources.NotFoundException the
                    // catch below turns into false.
                    flag = r.getBoolean(
                            getResourceIdentifier(r, "bool", "support_widget_theme", packageName));
                    break;
                }
                case DYNAMIC_THEME: {
                    flag = r.getBoolean(
                            getResourceIdentifier(r, "bool", "support_dynamic_theme", packageName));
                    break;
                }
                default: {
                    break;
                }
            }

        } catch (Exception e) {
            Log.e(TAG, " checkApkIncludeTheme exception : " + e);
        }
        return flag;
    }

    public static int[] getResourceIdsFromArray(Resources res, final int resourceId) {

        // Returns null for id 0; each entry becomes its resource id, or 0 when the entry is not a
        // reference.
        if (resourceId != 0) {
            TypedArray cases = res.obtainTypedArray(resourceId);
            int[] caseResourceIds = new int[cases.length()];
            for (int i = 0; i < cases.length(); ++i) {
                int caseResId = cases.getResourceId(i, 0);
                caseResourceIds[i] = caseResId;
            }
            // The TypedArray is released after reading and must not be used afterwards.
            cases.recycle();
            return caseResourceIds;

        }
        return null;
    }

    public static int getThemePreviewImage(Resources r, ThemeType type, String packageName) {
        int result = 0;

        switch (type) {
            case APP_THEME:
                // Each type has its own drawable name, and ALL_THEME uses default_theme_image.
                result = ThemeUtils.getResourceIdentifier(r, "drawable", "app_theme_image", packageName);
                break;
            case WIDGET_THEME:
                result = ThemeUtils.getResourceIdentifier(r, "drawable", "widget_theme_image", packageName);
                break;
            case DYNAMIC_THEME:
                result = ThemeUtils.getResourceIdentifier(r, "drawable", "dynamic_theme_image",
                        packageName);
                break;
            case ALL_THEME:
                result = ThemeUtils.getResourceIdentifier(r, "drawable", "default_theme_image", packageName);
                break;
        }

        // When no type-specific drawable exists, the first entry of the package's previews array
        // is used; the result stays 0 when neither is found.
        if (result == 0) {
            int previewsId = ThemeUtils.getResourceIdentifier(r, "array", "previews", packageName);
            if (previewsId != 0) {
                int[] previews = ThemeUtils.getResourceIdsFromArray(r, previewsId);
                if (previews != null && previews.length > 0) {
                    result = previews[0];
                }
            }
        }

        return result;
    }

    public static PackageInfo getPackageInfoOrNull(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // A package that is not installed gives null instead of the exception.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo;
    }

    public static List<PackageInfo> getInstalledThemePackages(Context context, ThemeType themeType) {
        PackageManager packageManager = context.getPackageManager();
        String selfPkgName = context.getPackageName();
        List<PackageInfo> themePackageInfos = new ArrayList<PackageInfo>();
        try {
            // get local theme from the app itself
            PackageInfo launcherTheme = packageManager.getPackageInfo(selfPkgName, PackageManager.GET_UNINSTALLED_PACKAGES);

            // The app's own package never starts with its own ".theme" prefix, so it is added only
            // once, below.
            String prefix = selfPkgName + ".theme";
            List<PackageInfo> installedPkgs = packageManager
                    .getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            for (PackageInfo packageInfo : installedPkgs) {
                // Matching is by plain string prefix, so any name continuing that prefix counts,
                // with or without a further dot.
                if (packageInfo.packageName.startsWith(prefix)) {
                    // ALL_THEME keeps every prefixed package unchecked; other types keep only
                    // packages whose resources declare support.
                    if (themeType == ThemeType.ALL_THEME) {
                        themePackageInfos.add(packageInfo);
                    } else {
                        if (isThemeSupported(context, packageInfo.packageName, themeType)) {
                            themePackageInfos.add(packageInfo);
                        }
                    }
                }
            }

            // add local theme
            if (themeType == ThemeType.ALL_THEME) {
                themePackageInfos.add(launcherTheme);
            } else {
                if (isThemeSupported(context, selfPkgName, themeType)) {
                    themePackageInfos.add(launcherTheme);
                }
            }

            // Sorting happens after the app itself is added, so its place comes from the
            // comparator, not from insertion order.
            Collections.sort(themePackageInfos, new PackageNameComparator());

        } catch (PackageManager.NameNotFoundException ex) {
            Log.e(TAG, "getInsThemeApks exception : " + ex);
        } catch (Exception ex) {
            Log.e(TAG, "getInsThemeApks exception : " + ex);
        }
        return themePackageInfos;
    }

    public static boolean isFroyoOrNewer() {
        // True for SDK level 8 and above.
        return getSdkVersion() > 7;
    }

    public static boolean isThemeSupported(Context context, String packageName, ThemeType themeType) {
        boolean result = false;
        // Null or empty package names are never supported.
        if (TextUtils.isEmpty(packageName))
            return result;

        Resources r = getThemeResources(context, packageName);
        // Resources may be null for a missing package; checkApkIncludesTheme then returns false.
        return checkApkIncludesTheme(r, themeType, packageName);
    }

    /*
     * THIS IS THE WORD AROUND : just for r.getBoolean(id) throw exception when
     * id == 0 , but actually when we getIdentifier String return 0, i want
     * getBoolean return false.
     */
    private static boolean resolveBoolean(Resources r, int id) {
        boolean flag = false;
        if (id == 0) {
            return flag;
        }
        return r.getBoolean(id);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getVersionCode(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfoOrNull(context, packageName);
        // -1 marks a package that is not installed.
        return packageInfo == null ? -1 : packageInfo.versionCode;
    }

    public static String getThemeName(Context context, ThemeType type) {
        String title = "";
        // ALL_THEME and unknown types give an empty title.
        switch (type) {
            case APP_THEME:
                title = context.getString(R.string.app_theme_name);
                break;
            case DYNAMIC_THEME:
                title = context.getString(R.string.dynamic_theme_name);
                break;
            case WIDGET_THEME:
                title = context.getString(R.string.widget_theme_name);
                break;
            default:
                break;
        }
        return title;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getPackageInfoOrNull(context, packageName) != null;
    }

    public static Resources getThemeResources(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Resources r = null;
        try {
            // Returns null for a package that is not installed, after printing the stack trace;
            // callers must handle null.
            r = pm.getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return r;

    }

    public static ThemeInfo loadThemeInfo(Context context, String packageName) {
        ThemeInfo info = null;

        // Empty names give null; any other name gives a ThemeInfo, left partly filled when a step
        // below throws.
        if (TextUtils.isEmpty(packageName))
            return info;

        try {
            info = new ThemeInfo();

            Resources resources = getThemeResources(context, packageName);
            // isInUse, isLocal and isDefault hold the package's support_app_theme,
            // support_widget_theme and support_dynamic_theme flags, in that order.
            info.isInUse = resolveBoolean(resources,
                    getResourceIdentifier(resources, "bool", "support_app_theme", packageName));
            info.isLocal = resolveBoolean(resources,
                    getResourceIdentifier(resources, "bool", "support_widget_theme", packageName));
            info.isDefault = resolveBoolean(resources,
                    getResourceIdentifier(resources, "bool", "support_dynamic_theme", packageName));

            info.resourceIds = getResourceIdsFromArray(resources,
                    getResourceIdentifier(resources, "array", "previews", packageName));

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            // The title is the app label looked up in the theme package's own resources.
            info.title = resources.getString(packageInfo.applicationInfo.labelRes);
        } catch (Exception e) {
            Log.e(TAG, "initPackageInfo exception : " + e);
        }
        return info;
    }

    public static void installApkFromPath(Context context, String path) {
        File file = null;
        try {
            // A null path throws from the File constructor, is logged, and leaves file null; a
            // missing file is also skipped without error.
            file = new File(path);
        } catch (Exception e) {
            Log.e(TAG, "installApkFromFile : " + e);
        }
        if (file != null && file.exists()) {
            installApk(context, file);
        }
    }
}
