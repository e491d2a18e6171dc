package com.calrelix.theme;

import android.graphics.Bitmap;

/**
 * Allows you to customize how the bitmap should perform post processing before
 * being cached in memory. This is synchronous which should not take too long to
 * process or else you'll block other thread.
 */
public interface BitmapProcessor {

    /**
     * Returning null keeps the original bitmap.
     */
    Bitmap transform(Bitmap bitmap);
}
