/*
 * LRU hard tier that weighs each entry by its byte size and files every entry it drops into
 * BitmapCache's soft map as a soft reference.
 */
package com.calrelix.weather.animation.bitmap;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.lang.ref.SoftReference;

class HardBitmapCache extends LruCache<String, Bitmap> {

    HardBitmapCache(int size) {
        super(size);
    }

    @Override
    public int sizeOf(String key, Bitmap value) {
        return getBitmapSize(key, value);
    }

    public int getBitmapSize(String key, Bitmap value) {
        return BitmapCache.bitmapByteSize(value);
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        // entryRemoved runs for explicit removal and replacement as well as for eviction, so all
        // of these reach onEvictToSoft. It skips keys already in the soft map, as well as null or
        // recycled bitmaps.
        onEvictToSoft(evicted, key, oldValue, newValue);

    }

    protected void onEvictToSoft(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        synchronized (BitmapCache.softCache) {
            Log.v("tag", "hard cache is full , push to soft cache" + key);
            if (!BitmapCache.softCache.containsKey(key)) {
                if (oldValue != null) {
                    if (!oldValue.isRecycled()) {
                        BitmapCache.softCache.put(key, new SoftReference<Bitmap>(oldValue));
                    }
                }
            }

        }
    }

}
