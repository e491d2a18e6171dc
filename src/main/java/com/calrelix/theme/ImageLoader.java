/*
 * Runs image fetches on one background thread, handing each request to an ImageFetchTask together
 * with this loader and the application context. The first getInstance call sets up the shared
 * state: the bitmap and path caches, the executor, the asset manager and the default decode
 * options, all kept in static fields.
 */
package com.calrelix.theme;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ImageLoader {
    static BitmapCache bitmapCache;
    static PathCache pathCache;
    static BitmapFactory.Options decodeOptions;

    private static ImageLoader instance;
    private static ExecutorService executor;

    private Context context;
    private static AssetManager assets;

    private ImageLoader(Context context) {
        this.context = context;
        bitmapCache = BitmapCache.getInstance(context);
        pathCache = PathCache.getInstance(context);
        // A single thread means submitted fetches run one at a time, in submission order.
        executor = Executors.newFixedThreadPool(1);
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inDither = true;
        decodeOptions.inScaled = true;
        // With these options, an image decoded as 160 dpi is scaled to the screen density: on a
        // 480 dpi screen a 100-pixel-wide image comes out 300 pixels wide.
        decodeOptions.inDensity = 160;
        decodeOptions.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
        assets = context.getAssets();
    }

    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    public Future<?> submitLoad(String url, String path, ImageLoadListener listener, BitmapProcessor bitmapProcessor, BitmapFactory.Options options) {
        ImageFetchTask task = new ImageFetchTask(this, this.context,
                path, url, listener, bitmapProcessor, options);
        // The returned Future lets callers cancel a fetch that is pending or running.
        return executor.submit(task);
    }

}
