package com.calrelix.theme;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.util.concurrent.Future;

public class ImageRequest {

    private String url; // url of the image to be loaded

    // an object that responsible to receive callback
    ImageRequestListener listener;

    // an object that represents a submitted task
    Future<?> future;

    private String cacheKey; // key for bitmap cache

    private BitmapProcessor processor;

    private BitmapFactory.Options options;

    private static ImageLoader loader;

    public ImageRequest(String url, String cacheKey,
            ImageRequestListener listener, BitmapProcessor processor,
            BitmapFactory.Options options) {

        this.cacheKey = cacheKey;
        this.url = url;
        this.listener = listener;
        this.processor = processor;
        this.options = options;
    }

    /**
     * Must not be called before start, because future is still null until then.
     */
    public void cancel() {

        if (!isCancelled()) {
            // false lets a running download finish; only its result is dropped by the adapter.
            future.cancel(false); // cancel the task gracefully
            if (listener != null) {
                listener.onCancelled(this);
            }
        }
    }

    /**
     * This <strong>Must</strong> be called explicitly to get the image.
     */
    public void start(Context context) {

        // A request that has already been submitted is not submitted again; future returns to null
        // once a result arrives.
        if (this.future == null) {
            if (loader == null) {
                // The loader is static and shared by every request, so the first context passed
                // here is the one that is kept.
                loader = ImageLoader.getInstance(context);
            }
            this.future = loader.submitLoad(url, this.cacheKey,
                    new RequestCallbackAdapter(this), this.processor,
                    this.options);
        }
    }

    /**
     * Throws NullPointerException before start and again after any result callback has cleared
     * future.
     */
    public final boolean isCancelled() {
        return future.isCancelled();
    }

}
