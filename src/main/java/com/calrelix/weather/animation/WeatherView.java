/*
 * A transparent SurfaceView that shows the weather animation. At construction it creates a
 * SceneRenderer and a RenderThread, then forwards surface, focus, pause and scene-switch events to
 * the thread. A screen on/off receiver pauses and resumes drawing, and detaching the view stops
 * the thread and unregisters the receiver. The sceneChanging and needsLayout flags are shared with
 * RenderThread and RenderHandler, which set and clear them. It can also build a bitmap of the
 * current effects with a capture of an activity's window laid over them.
 */
package com.calrelix.weather.animation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.calrelix.weather.animation.core.WeatherScene;
import com.calrelix.weather.animation.bitmap.WeatherUtils;

import java.util.List;

public class WeatherView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Height of this view in pixels, refreshed by the render thread on each frame
     */
    public static int viewHeight = 0;
    /**
     * The same object is handed to the render thread as its renderer, which the fade drawing's
     * cast to SceneRenderer depends on.
     */
    SceneRenderer scene;
    /**
     * Raised during a scene switch and fade. While it is true the render loop skips its passes.
     */
    boolean sceneChanging;
    /**
     * Starts true, so the renderer is told the size on the first pass after a surface size
     * arrives.
     */
    boolean needsLayout = true;
    private Object lock = new Object();
    private RenderThread renderThread;
    private int maxAlpha = 255;
    private SurfaceHolder holder;
    /**
     * Screen off pauses drawing and screen on resumes it. Intents without an action are ignored.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                onResume();
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                onPause();
            }
        }
    };

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WeatherView(Context context) {
        super(context);
        initView();
    }

    /**
     * Runs from both constructors, so the holder callbacks exist before any surface is created.
     * The TRANSPARENT format lets whatever lies beneath the view show through pixels cleared to
     * transparent. The render thread starts here and waits in shouldWait until surfaceCreated
     * marks the surface valid.
     */
    private void initView() {
        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        holder.setFormat(PixelFormat.TRANSPARENT);

        scene = new SceneRenderer(getContext());
        setRenderer(scene);

        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered on the view's context and unregistered in onDetachedFromWindow.
        getContext().registerReceiver(screenReceiver, screenFilter);
    }

    public void onResume() {
        renderThread.resumeRendering();

    }

    public void onPause() {
        renderThread.pause();
    }

    public void clearEvent() {
        renderThread.clearTask();
    }

    public void setEvent(final Runnable task) {
        renderThread.postTask(task);
    }

    /**
     * The task is dropped and the thread stopped and joined first, so the loop is no longer
     * drawing when the cached bitmaps are cleared.
     */
    public void onDestroy() {
        clearEvent();
        stopDrawing();
        scene.releaseEffects();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        renderThread.setFocus(hasFocus);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Blocks the calling thread until the render loop ends. Any exception from
        // unregisterReceiver, for example after an earlier unregister, is ignored.
        renderThread.quitAndJoin();
        try {
            getContext().unregisterReceiver(screenReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * This and the following text-style getters ignore time and return fixed values.
     */
    public int getTextColor(int time) {

        return Color.BLACK;
    }

    public int getShadowColor(int time) {

        return Color.WHITE;
    }

    public float getShadowRadius(int time) {
        return 0.2f;
    }

    public float getShadowDx(int time) {

        return 0.0f;
    }

    public float getShadowDy(int time) {

        return 1;
    }

    public SurfaceHolder getSurfaceHolder() {
        return holder;
    }

    /**
     * Builds a render thread bound to this view's holder and starts it at once. The field then
     * refers to the new thread.
     */
    public void setRenderer(Renderer renderer) {
        renderThread = new RenderThread(this, holder, renderer);
        renderThread.start();
    }

    public void stopDrawing() {
        renderThread.quitAndJoin();
    }

    /**
     * Draws the current effects into a bitmap the size of the screen less the status bar, then
     * lays the window's drawing cache over it with SRC_ATOP. Window pixels therefore appear only
     * where the effects have already painted, shifted up by the status bar height. For example, a
     * 1080x1920 screen with frame.top 60 gives a 1080x1860 bitmap, with the capture drawn at y =
     * -60.
     */
    public Bitmap getSceneShot(Activity screen) {
        View window = screen.getWindow().getDecorView();
        Rect frame = new Rect();
        window.getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height.
        int statusBarHeight = frame.top;
        List<WeatherScene> effects = scene.getCurrentEffects();
        Bitmap shot = Bitmap.createBitmap(WeatherUtils.getScreenWidth(screen),
                WeatherUtils.getScreenHeight(screen) - statusBarHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        for (WeatherScene effect : effects) {
            effect.drawScene(canvas);
        }
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        window.setDrawingCacheEnabled(true);
        Bitmap screenshot = window.getDrawingCache();
        canvas.drawBitmap(screenshot, 0, -statusBarHeight, paint);
        window.destroyDrawingCache();
        return shot;
    }

    /**
     * Runs on the caller's thread and holds the render thread's monitor for the whole switch.
     */
    public void switchScene(int id) {
        renderThread.switchSceneId(id);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int sw, int sh) {
        renderThread.onSurfaceChanged(sw, sh);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        renderThread.onSurfaceDestroyed();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        renderThread.onSurfaceCreated();
    }
}
