/*
 * Callbacks for one image load, each receiving the ImageLoader; onStart comes first, then
 * file-ready, bitmap or error.
 */
package com.calrelix.theme;

import android.graphics.Bitmap;

public interface ImageLoadListener {

    public void onStart(ImageLoader loader);

    public void onFileReady(ImageLoader loader, String path);

    public void onBitmapLoaded(ImageLoader loader, Bitmap bitmap);

    public void onError(ImageLoader loader, Throwable error);
}
