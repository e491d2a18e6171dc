/*
 * Per-request callbacks that RequestCallbackAdapter forwards from ImageLoadListener, plus
 * onCancelled, which ImageRequest.cancel calls.
 */
package com.calrelix.theme;

import android.graphics.Bitmap;

public interface ImageRequestListener {

    public void onStart(ImageRequest request);

    public void onFileReady(ImageRequest request, String path);

    public void onBitmapLoaded(ImageRequest request, Bitmap bitmap);

    public void onError(ImageRequest request, Throwable error);

    public void onCancelled(ImageRequest request);
}
