/*
 * Supplies the image and text that ShareTask puts into a share.
 */
package com.calrelix.weather.util;

import android.graphics.Bitmap;

public interface ShareContent {

	Bitmap getShareBitmap();

	String getShareText();
}
