/*
 * Callbacks for the stages of loading an image into an AsyncImageView: start, resolved path,
 * success with the bitmap, or failure.
 */
package com.calrelix.theme;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
    public void onLoadStarted(AsyncImageView imageView);
    public void onLoadSuccess(AsyncImageView imageView, Bitmap bitmap);
    public void onPathResolved(AsyncImageView imageView, String path);
    public void onLoadError(AsyncImageView imageView, Throwable error);
}
