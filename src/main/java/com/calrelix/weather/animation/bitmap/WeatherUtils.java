/*
 * Helpers for the weather scenes: scale factors against a 720x1184 design size, small
 * random-number helpers, screen size lookups kept in static fields, and loading of full-screen
 * backgrounds through BitmapCache. loadBgBitmap first checks the cache under a key built from the
 * resource id. Otherwise it decodes the raw resource, stretches it to the screen size, recycles
 * the decoded original and caches the stretched copy.
 */
package com.calrelix.weather.animation.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;

public final class WeatherUtils {

    private static final String TAG = WeatherUtils.class.getSimpleName();
    public static HashMap<String, Integer> sizeCache = new HashMap<String, Integer>();

    private static int screenHeight = 0;
    private static int screenWidth = 0;

    public static float getScale(Context context) {
        int designScreenWidth = 720;
        int designScreenHeight = 1184;
        return WeatherUtils.getFitScale(context, designScreenWidth, designScreenHeight);
    }

    public static float getFitScale(Context context, int designWidth, int designHeight) {
        float scaleWidth = (float) WeatherUtils.getScreenWidth(context) / (float) designWidth;
        float scaleHeight = (float) WeatherUtils.getScreenHeight(context) / (float) designHeight;
        // Taking the smaller ratio makes the design fit on both axes. On a 1080x1920 screen
        // scaleWidth is 1.5 and scaleHeight about 1.62, so 1.5 is returned.
        return scaleWidth < scaleHeight ? scaleWidth : scaleHeight;
    }

    public static int randomSign() {
        int value = (int) (Math.random() * 10);
        // value is 0 to 9, so 6 to 9 give 1 and 0 to 5 give -1: a plus sign in four cases of ten
        // and a minus sign in six.
        return value > 5 ? 1 : -1;
    }

    public static int randomInt(int upperBound) {
        return (int) (Math.random() * upperBound);
    }

    public static int randomRange(int lowerBound, int upperBound) {
        // For positive bounds the result runs from lowerBound up to, but not including,
        // upperBound; randomRange(80, 90) yields 80 to 89.
        return (int) (Math.random() * (upperBound - lowerBound) + lowerBound);
    }

    public static Bitmap loadBgBitmap(Context context, int drawableId) {
        return loadBgBitmap(context, drawableId, true);
    }

    private static Bitmap loadBgBitmap(Context context, int drawableId, boolean retryOnOom) {
        Bitmap bg = null;
        Bitmap result = null;

        // The same resource id always gives the same key, so scenes that load the same background
        // share one cached bitmap.
        String key = "bg_" + drawableId;
        try {
            bg = getCachedBitmap(key);
            if (bg != null && !bg.isRecycled()) {
                return bg;
            }

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            InputStream is = context.getResources().openRawResource(drawableId);
            try {
                // If decoding yields null, the getWidth call below throws, and the Exception
                // branch returns result, which is still null then.
                bg = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }

            int i_screen_width = WeatherUtils.getScreenWidth(context);
            int i_screen_height = WeatherUtils.getScreenHeight(context);

            int bg_w = bg.getWidth();
            int bg_h = bg.getHeight();

            float scaleW = (float) i_screen_width / bg_w;
            float scaleH = (float) i_screen_height / bg_h;
            Matrix matrix = new Matrix();
            // Width and height are scaled separately, so the image is stretched to fill the screen
            // instead of keeping its aspect. A 540x960 image on a 1080x1920 screen gets 2.0 on
            // both axes.
            matrix.postScale(scaleW, scaleH);

            result = Bitmap.createBitmap(i_screen_width, i_screen_height, bg.getConfig());
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(bg, matrix, paint);
            bg.recycle();
            System.gc();

            bg = result;
            cacheBitmap(key, bg);

        } catch (OutOfMemoryError e) {
            Log.e(TAG, "getBgBitmap out of memery error" + e);

            // On OutOfMemoryError, all cached bitmaps are recycled and the load starts over once;
            // a further OutOfMemoryError clears the cache and gives up.
            clearBitmapCache();

            bg = retryOnOom ? loadBgBitmap(context, drawableId, false) : result;
        } catch (Exception e) {
            Log.e(TAG, "getBgBitmap error" + e);
            // only the scaled bitmap, if it was created, is handed back
            bg = result;
        }

        return bg;
    }

    public static Bitmap getCachedBitmap(String key) {
        return BitmapCache.getBitmap(key);
    }

    public static boolean cacheBitmap(String key, Bitmap val) {

        return BitmapCache.putBitmap(key, val);
    }

    public static int getScreenWidth(Context context) {
        // The first nonzero width read is kept in the static field and returned on every later
        // call, whatever context is passed.
        if (screenWidth == 0) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }

    public static void clearBitmapCache() {
        BitmapCache.clearAll();
    }

}
