/*
 * Keeps bitmaps in memory through soft references keyed by string, and falls back to decoding a
 * downsampled copy from disk when the key is a path under the cache directory on external storage.
 * Callers store bitmaps with putBitmap and read them with getBitmap. Entries whose bitmap the
 * garbage collector has reclaimed are dropped on the next lookup. A single lazily created instance
 * is shared.
 */
package com.calrelix.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache {
    private static BitmapCache instance;

    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getPath() + "/ThemeStore/";
    public static final String CACHE_DIR = BASE_DIR + ".cache/";

    private final HashMap<String, SoftReference<Bitmap>> softCache = new HashMap<String, SoftReference<Bitmap>>();

    private BitmapCache(Context context) {
    }

    public static BitmapCache getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapCache(context);
        }
        return instance;
    }

    /**
     * Returns null when the key is absent and not a cache-directory path, when the file is missing
     * or decoding runs out of memory, or when the soft reference was cleared. A bitmap decoded
     * from disk is not added to the map here.
     */
    public Bitmap getBitmap(String key) {
        Bitmap bitmap = null;
        SoftReference<Bitmap> softRef = softCache.get(key);
        if (softRef == null) {
            if (key.startsWith(CACHE_DIR)) {
                // Cached as file in local
                bitmap = decodeSampledBitmap(key);
            }
        } else {
            bitmap = softRef.get();
            if (bitmap == null) {
                softCache.remove(key);
            }
        }
        return bitmap;
    }

    private Bitmap decodeSampledBitmap(String fileName) {
        Bitmap bitmap = null;
        try {
            File file = new File(fileName);
            if (file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass fills options with the image dimensions only.
                options.inJustDecodeBounds = true;
                bitmap = BitmapFactory.decodeFile(fileName, options);

                int rawWidth = options.outWidth;
                int rawHeight = options.outHeight;
                int inSampleSize = 1;

                // Halves both dimensions while the height is above 700 and the width above 300,
                // doubling the sample size each time. Example: 1440 by 2560 becomes 720 by 1280
                // (size 2), then 360 by 640 (size 4), and stops because 640 is not above 700.
                while (true) {
                    if ((rawHeight > 700) && (rawWidth > 300)) {
                        rawWidth >>= 1;
                        rawHeight >>= 1;
                        inSampleSize <<= 1;
                        continue;
                    } else {
                        break;
                    }
                }

                options.inSampleSize = inSampleSize;
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(fileName, options);
            }
        } catch (OutOfMemoryError e) {
            // Catching OutOfMemoryError turns a too-large image into a null result instead of a
            // crash.
            Log.d("ImageCache", e + "");
        }
        return bitmap;
    }

    public void putBitmap(String key, Bitmap bitmap) {
        softCache.put(key, new SoftReference<Bitmap>(bitmap));
    }
}
