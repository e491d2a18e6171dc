/*
 * Passes ImageLoader callbacks on to an ImageRequest's listener, with the request as argument.
 * onStart is always passed on; the final callbacks are passed on only if the request was not
 * cancelled, and then they clear request.future so that ImageRequest.start can submit again.
 */
package com.calrelix.theme;

import android.graphics.Bitmap;

// use as an adapter between ImageLoader and ImageRequest
class RequestCallbackAdapter implements ImageLoadListener {

    final ImageRequest request;

    RequestCallbackAdapter(ImageRequest request) {
        this.request = request;
    }

    @Override
    public void onStart(ImageLoader loader) {
        if (this.request.listener != null) {
            this.request.listener.onStart(request);
        }
    }

    @Override
    public void onBitmapLoaded(ImageLoader loader, Bitmap bitmap) {
        // isCancelled reads request.future, so this check must come before future is set to null.
        if (this.request.listener != null && !request.isCancelled()) {
            this.request.listener.onBitmapLoaded(request, bitmap);
        }
        // Cleared even when the listener is absent or the request was cancelled.
        this.request.future = null;
    }

    @Override
    public void onFileReady(ImageLoader loader, String path) {
        if (this.request.listener != null && !request.isCancelled()) {
            this.request.listener.onFileReady(request, path);
        }
        this.request.future = null;
    }

    @Override
    public void onError(ImageLoader loader, Throwable error) {
        if (this.request.listener != null && !request.isCancelled()) {
            this.request.listener.onError(request, error);
        }
        this.request.future = null;
    }
}
