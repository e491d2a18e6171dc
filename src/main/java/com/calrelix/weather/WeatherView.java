/*
 * Shows a weather background bitmap scaled to the screen and cross-fades to a new one when the
 * scene changes. setImageBG loads the image through a soft-reference cache. If an image is already
 * shown, it starts a Timer that runs WeatherViewTimerTask every 30 ms after a 100 ms delay. That
 * task posts messages to WeatherViewHandler, which lowers alpha by 20 and redraws. Once alpha
 * drops below zero, the task makes nextBitmap current and stops the fade. alpha, bgId, both
 * bitmaps and scrolled are shared between the UI thread and the timer thread.
 */
package com.calrelix.weather;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calrelix.weather.util.WeatherUtils;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

public class WeatherView extends ImageView {

    /**
     * Scale factors from the most recently decoded image to the stored screen size. onDraw applies
     * them to both bitmaps, and a cache hit leaves them unchanged.
     */
    private float scaleX;
    private float scaleY;
    private static final String TAG = WeatherView.class.getSimpleName();

    /**
     * 是否处于正在Animation
     */
    private boolean animating;

    private Timer timer;

    private Paint paint;
    /**
     * Read from a resource integer in the constructor before getScreenHeight runs, because that
     * height subtracts it.
     */
    private int statusBarHeight;
    private int screenHeight;
    private int screenWidth;

    Bitmap currentBitmap;
    Bitmap nextBitmap;
    /**
     * Opacity of currentBitmap during a fade. It starts at 255 and falls by 20 per handler tick,
     * so it reaches -5, the first negative value, after 13 ticks and the fade ends.
     */
    int alpha;

    /**
     * A value of -1 means no background has been set yet; setImageBG then shows the first image
     * without animating.
     */
    int bgId = -1;
    /**
     * The background id last drawn outside a fade; the timer task restores bgId to it when
     * scrolling interrupts a fade.
     */
    int lastBgId;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the view, and its messages run there.
     */
    Handler handler = new WeatherViewHandler(this);
    boolean scrolled;

    private final Object lock = new Object();

    public WeatherView(Context context) {
        this(context, null);
    }

    public WeatherView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        currentBitmap = null;
        nextBitmap = null;
        timer = null;
        paint = null;
        animating = false;
        statusBarHeight = context.getResources().getInteger(R.integer.statebar_height);
        screenWidth = getScreenWidth();
        screenHeight = getScreenHeight();
        alpha = 0;
        paint = new Paint();
    }

    private Bitmap loadBitmap(int bgId) { // 加载渲染主背景图像
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), bgId);
        int imgwidth = bitmap.getWidth();
        int imgheight = bitmap.getHeight();

        // Example: a 480 px wide image on a 720 px screen gives scaleX 1.5.
        scaleX = this.screenWidth / (float) imgwidth;
        scaleY = this.screenHeight / (float) imgheight;
        Bitmap bitmap1 = Bitmap.createBitmap(imgwidth, imgheight, bitmap.getConfig());
        Canvas canvas = new Canvas(bitmap1);
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, new Paint());
        bitmap.recycle();
        if (bitmap != null) {
            bitmap.isRecycled();
            bitmap = null;
        }
        return bitmap1;
    }

    private void startAnimation() { // 开始渐血动画

        removeTimer();
        alpha = 255;
        final WeatherViewTimerTask task = new WeatherViewTimerTask(this);
        timer = new Timer();
        timer.schedule(task, 100, 30);
        animating = true;
    }

    final void stopAnimation() { // 终止渐血动画
        animating = false;
        removeTimer();
    }

    private void updateBitmaps() { // 更新参数
        // Looks the image up by resource id. A missing entry and an entry whose bitmap the garbage
        // collector has cleared both cause a fresh load and a new cache entry.
        SoftReference<Bitmap> softReferenceBitmap = bitmapCache.get(bgId);
        if (softReferenceBitmap == null) {
            Log.e(TAG, "SoftReference is null");
            Bitmap map = loadBitmap(bgId);

            softReferenceBitmap = new SoftReference<Bitmap>(map);
            bitmapCache.put(bgId, softReferenceBitmap);
        }
        Bitmap bitmap2 = softReferenceBitmap.get();
        if (bitmap2 == null) {
            Log.e(TAG, "bitmap is null ");
            bitmap2 = loadBitmap(bgId);
            softReferenceBitmap = new SoftReference<Bitmap>(bitmap2);
            bitmapCache.put(bgId, softReferenceBitmap);
        }
        if (bitmap2 != null) {
            // The first image fills currentBitmap; every later one goes to nextBitmap and waits
            // for the fade to promote it.
            if (currentBitmap == null) {
                currentBitmap = bitmap2;
            } else {
                nextBitmap = bitmap2;
            }
        }
    }

    /**
     * The shadow and text getters ignore their argument. As Android color ints, -1 is opaque white
     * and -16777216 is opaque black.
     */
    public int getShadowColor(int i) {
        return -1;
    }

    public float getShadowDx(int i) {
        return 0.0F;
    }

    public float getShadowDy(int i) {
        return 1.0F;
    }

    public float getShadowRadius(int i) {
        return 0.2F;
    }

    public int getTextColor(int i) {
        return -16777216;
    }

    public boolean isDoingAnimation() {
        return animating;
    }

    /**
     * The width argument is stored in screenWidth and the height argument in screenHeight.
     */
    public void measureLayout(int width, int height) {
        screenHeight = height;
        screenWidth = width;
    }

    private int getScreenHeight() { // 获取屏幕高度
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        return display.getHeight() - statusBarHeight;
    }

    private int getScreenWidth() { // 获取屏幕宽度
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        return display.getWidth();

    }

    private void setImageBG(int bgId) { // 加载主背景图像
        synchronized (lock) {
            // The first background is drawn at once, a later different id starts a cross-fade, and
            // an unchanged id does nothing.
            if (this.bgId == -1) { // 初始加载

                this.bgId = bgId;
                updateBitmaps();
                invalidate();

            } else if (this.bgId != bgId) { // 背景变化重新设置给背景id，重新加载

                this.bgId = bgId;
                updateBitmaps();
                startAnimation();
            }
        }
    }

    public void onDestroy() {
        clearCache();
    }

    public void onImageBGChanged(int bgId) {
        setImageBG(bgId);
    }

    public void onImageBGChanged(String path) {}

    @Override
    protected void onDraw(Canvas canvas) {
        if (currentBitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postScale(scaleX, scaleY);
            // Both bitmaps share one Paint. The clamps mean an alpha of -5 draws the old image at
            // 0 and the new one at 255, since 260 is capped.
            if (animating) {
                int i = alpha;
                if (i < 0)
                    i = 0;
                paint.setAlpha(i);
                canvas.drawBitmap(currentBitmap, matrix, paint);
                i = 255 - alpha;
                if (i > 255)
                    i = 255;
                paint.setAlpha(i);
                canvas.drawBitmap(nextBitmap, matrix, paint);
            } else {
                lastBgId = bgId;
                paint.setAlpha(255);
                if (currentBitmap != null) {

                    canvas.drawBitmap(currentBitmap, matrix, paint);

                }
            }
        }
    }

    public void onPause() {}

    public void onResume() {}

    public void switchScene(int sceneCode) {
        this.setImageBG(WeatherUtils.getWeatherIcon(sceneCode));

    }

    /**
     * startAnimation calls this first, so at most one timer ticks at a time.
     */
    public void removeTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Soft references let the garbage collector reclaim bitmaps under memory pressure;
     * updateBitmaps reloads any that were reclaimed.
     */
    private final ConcurrentHashMap<Integer, SoftReference<Bitmap>> bitmapCache = new ConcurrentHashMap<Integer, SoftReference<Bitmap>>();

    /**
     * 释放单个图片所占内存
     */
    public void removeCache(int bgId) {
        Integer key = Integer.valueOf(bgId);

        bitmapCache.remove(key);
    }

    /**
     * 释放(clear)掉所有图片所占的内存
     */
    public void clearCache() {
        Set<Map.Entry<Integer, SoftReference<Bitmap>>> set = bitmapCache.entrySet();

        Iterator<Map.Entry<Integer, SoftReference<Bitmap>>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, SoftReference<Bitmap>> me = iterator.next();
            Integer integer = me.getKey();
            SoftReference<Bitmap> softBitmap = me.getValue();
            if (softBitmap != null && softBitmap.get() != null) {
                if (!softBitmap.get().isRecycled()) {
                    softBitmap.get().recycle();
                    System.gc();
                }
            }
        }
        bitmapCache.clear();
    }

    public void setIsScrolled(boolean flag) {
        scrolled = flag;
    }

    public Bitmap getSceneShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the visible frame is taken as the status bar height; this local hides the
        // field of the same name.
        int statusBarHeight = rect.top;
        Log.i("TAG", "statusBarHeight = " + statusBarHeight);
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Example: a 1280 px display with a frame top of 50 gives a 1230 px tall image starting at
        // y = 50.
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeight, width,
                height - statusBarHeight);
        view.destroyDrawingCache();
        return bmp;
    }
}
