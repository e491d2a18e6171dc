/*
 * In-memory map from image URL to local file path, shared through one lazily created instance.
 * getPath returns null for unknown URLs and drops an entry whose stored path is empty, so an empty
 * path is returned once and then forgotten.
 */
package com.calrelix.theme;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.util.HashMap;

public class PathCache {
    private static PathCache instance;

    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getPath() + "/ThemeStore/";
    public static final String CACHE_DIR = BASE_DIR + ".cache/";

    private final HashMap<String, String> paths = new HashMap<String, String>();

    private PathCache(Context context) {
    }

    public static PathCache getInstance(Context context) {
        if (instance == null) {
            instance = new PathCache(context);
        }
        return instance;
    }

    public String getPath(String url) {
        String path = paths.get(url);
        if (TextUtils.isEmpty(path)) {
            paths.remove(url);
        }
        return path;
    }

    public void putPath(String url, String path) {
        paths.put(url, path);
    }
}
