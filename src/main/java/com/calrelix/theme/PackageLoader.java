/*
 * Background loader that downloads a theme list from the URL given as key, parses the JSON through
 * ThemeListCache, and converts it to ThemeApkStructInfo entries. A successful first page (start
 * index 0) is also stored in the preferences cache for its type. The current list is kept in
 * packages and delivered again when loading restarts. A list is cleared in place whenever it is
 * replaced, cancelled or reset, so consumers must not hold a delivered list after a newer one
 * arrives.
 */
package com.calrelix.theme;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.calrelix.http.HttpClient;
import com.calrelix.http.HttpException;
import com.calrelix.http.HttpResponse;
import com.calrelix.theme.pojo.NetAPkBean;
import com.calrelix.theme.pojo.ThemeApkStructInfo;

import java.io.File;
import java.util.Comparator;
import java.util.List;

public class PackageLoader extends AsyncTaskLoader {
    private static final String TAG = PackageLoader.class.getSimpleName();
    public static final Comparator<File> FILE_COMPARATOR = new FileTimeComparator();

    private List<ThemeApkStructInfo> packages;
    private ThemeListCache cacheManager;
    private Context context;
    private String key;
    private Bundle extras;
    private int startIndex = 0;
    private int type;

    public PackageLoader(Context context, String key, Bundle extras, int type) {
        super(context);
        this.cacheManager = ThemeListCache.getInstance(context);
        this.key = key;
        this.context = context;
        this.extras = extras;
        if (extras != null) {
            // getInt falls back to 0 when the extra is missing, and a null bundle also leaves the
            // index at 0, so such loads count as the first page.
            this.startIndex = extras.getInt("startNum");
        }
        this.type = type;
    }

    // Only the first page is cached
    private void saveToCache(String value) {
        if (this.startIndex == 0) {
            this.cacheManager.saveByType(this.context, this.type, value);
        }

    }

    @Override
    public void onCanceled(Object data) {
        this.clearPackages((List) data);
    }

    public void deliverPackages(List<ThemeApkStructInfo> newPackages) {
        // After a reset the result is discarded and its list emptied instead of delivered.
        if (this.isReset()) {
            if (newPackages != null) {
                newPackages.clear();
            }

        } else {
            List<ThemeApkStructInfo> oldPackages = this.packages;
            this.packages = newPackages;
            // A stopped loader still keeps the new list, and onStartLoading delivers it later.
            if (this.isStarted()) {
                super.deliverResult(newPackages);
            }

            // The old list is cleared only after the new one is handed over, and never when both
            // are the same object, as happens when onStartLoading redelivers the kept list.
            if (oldPackages != null && oldPackages != newPackages) {
                oldPackages.clear();
            }

        }
    }

    @Override
    public void deliverResult(Object data) {
        this.deliverPackages((List) data);
    }

    public void clearPackages(List<ThemeApkStructInfo> list) {
        if (list != null) {
            list.clear();
        }

    }

    @Override
    public List<ThemeApkStructInfo> loadInBackground() {
        return this.loadPackagesInBackground();
    }

    public int getType() {
        return this.type;
    }

    @Override
    protected void onStartLoading() {
        if (this.packages != null) {
            this.deliverPackages(this.packages);
        }

        // Fetches again when content changed, when nothing is loaded yet, or when the last list is
        // empty, so an empty result is retried on every start.
        if (this.takeContentChanged() || this.packages == null || this.packages.size() <= 0) {
            this.forceLoad();
        }

    }

    @Override
    protected void onStopLoading() {
        this.cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Cancels any running load before the kept list is dropped.
        this.onStopLoading();
        if (this.packages != null) {
            this.packages.clear();
        }

        this.packages = null;
    }

    public List<ThemeApkStructInfo> loadPackagesInBackground() {
        List<ThemeApkStructInfo> result = null;
        HttpClient httpClient = new HttpClient();
        try {
            // The key is used directly as the request URL.
            HttpResponse rsp = httpClient.get(this.key);
            if (rsp != null) {
                String content = rsp.getContent();
                // Malformed JSON makes parseBean throw; the general catch below logs it and the
                // method returns null.
                NetAPkBean bean = this.cacheManager.parseBean(content);
                if (bean != null) {
                    // Content is cached only after it parses to a non-null bean.
                    saveToCache(content);
                    result = this.cacheManager.toThemeInfos(bean.getSoftlist());
                }
            }
        } catch (HttpException e) {
            Log.e(TAG, "loadInBackground exception " + e);
        } catch (Exception e) {
            Log.e(TAG, "loadInBackground exception " + e);
        }

        return result;
    }
}
