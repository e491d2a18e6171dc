/*
 * Access-ordered map of soft bitmap references, capped at twenty entries.
 */
package com.calrelix.weather.animation.bitmap;

import android.graphics.Bitmap;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class SoftBitmapCache extends LinkedHashMap<String, SoftReference<Bitmap>> {
    private static final int MAX_SOFT_CACHE_SIZE = 20;


    SoftBitmapCache(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
        int size = size();
        // This check runs after each insertion. When a 21st entry arrives, the least recently
        // accessed entry is dropped, because accessOrder makes get reorder entries.
        if (size > MAX_SOFT_CACHE_SIZE) {
            Log.v("tag", "Soft Reference limit , purge one");
            return true;
        }
        return false;
    }
}
