/*
 * Runs the drawing loop for a WeatherView on its own thread. On each pass it copies the size
 * change and the surface dimensions under its own monitor, lets the renderer adapt, then locks the
 * surface canvas, draws and posts it, timing each step with FrameProfiler. Surface and lifecycle
 * callbacks set flags such as paused, surfaceValid and quit under the same monitor and call
 * notify, so a waiting loop wakes and rechecks them. A scene switch marks the view as changing.
 * While that flag is set the loop skips its passes and RenderHandler paints the fade frames,
 * clearing the flag when the fade ends.
 */
package com.calrelix.weather.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.SurfaceHolder;

class RenderThread extends Thread {

    final WeatherView view;
    private boolean hasFocus = true;
    private final Paint paint = new Paint();
    int fadeAlpha = 0;
    /**
     * The handler is built in this object's constructor, so its messages run on the looper of the
     * constructing thread, not on this render thread.
     */
    private Handler handler = new RenderHandler(this);
    private Renderer renderer;
    private SurfaceHolder holder;
    private boolean quit = false;
    private boolean surfaceValid;
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    private Runnable pendingTask;
    private boolean paused;
    private boolean blocked;

    RenderThread(WeatherView view, SurfaceHolder holder, Renderer renderer) {
        this.view = view;
        this.renderer = renderer;
        this.holder = holder;
        setName("CanvasThread");
    }

    /**
     * A fade starts only when the previous scene left effects to fade out from and the id really
     * changed. Otherwise the flag is cleared at once and normal drawing resumes. Removing pending
     * FADE_IN messages first keeps two fade chains from running together.
     */
    private void onSceneSwitched(int previousId, int newId) {
        if (view.scene.getPreviousEffects().size() != 0 && previousId != newId) {
            view.sceneChanging = true;
            handler.removeMessages(RenderHandler.FADE_IN);
            handler.sendEmptyMessage(RenderHandler.FADE_IN);
        } else {
            view.sceneChanging = false;
        }
    }

    public void setFocus(boolean focus) {
        synchronized (this) {
            this.hasFocus = focus;
            if (hasFocus) {
                notify();
            }
        }
    }

    /**
     * Clears every pixel of the surface, then lets the scene blend its old and new effects at
     * fadeAlpha. This relies on the renderer being a SceneRenderer. The canvas is posted only when
     * the lock succeeded.
     */
    final void drawFadeFrame() {
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(paint.getColor(), PorterDuff.Mode.CLEAR);
                SceneRenderer scene = (SceneRenderer) renderer;
                scene.setAlpha(fadeAlpha);
                scene.drawBlended(canvas);
            }
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * The loop waits while paused, while it has no surface, or while blocked, but never once quit
     * is set, so quitAndJoin can always end the wait.
     */
    private boolean shouldWait() {
        return (paused || !surfaceValid || blocked) && !quit;
    }

    public void onSurfaceCreated() {
        synchronized (this) {
            surfaceValid = true;
            blocked = false;
            notify();
        }
    }

    /**
     * The pause, the effect switch and the fade decision all happen under the monitor, so the loop
     * cannot read a half-switched state. sceneChanging is raised before the switch, so the loop
     * stops drawing from its next pass.
     */
    public void switchSceneId(int id) {
        synchronized (this) {
            paused = true;
            view.sceneChanging = true;
            SceneRenderer _renderer = view.scene;
            int previousId = _renderer.getSceneId();
            _renderer.switchTo(id);
            onSceneSwitched(previousId, id);
            paused = false;
            notify();
        }
    }

    /**
     * Only records the size and flags a layout. The loop hands the size to the renderer on its
     * next pass, outside the lock.
     */
    public void onSurfaceChanged(int width, int height) {
        synchronized (this) {
            surfaceWidth = width;
            surfaceHeight = height;
            view.needsLayout = true;
        }
    }

    /**
     * Only one task is held, and a later call replaces it. The loop runs the task on every pass
     * until clearTask removes it.
     */
    public void postTask(Runnable task) {
        synchronized (this) {
            pendingTask = task;
        }
    }

    public void onSurfaceDestroyed() {
        synchronized (this) {
            surfaceValid = false;
            notify();
        }
    }

    public void pause() {
        synchronized (this) {
            paused = true;
        }
    }

    public void resumeRendering() {
        synchronized (this) {
            paused = false;
            notify();
        }
    }

    /**
     * Wakes a waiting loop so it sees quit, then blocks the caller until run returns. An interrupt
     * during join restores the interrupt flag and stops waiting.
     */
    public void quitAndJoin() {
        synchronized (this) {
            quit = true;
            notify();
        }
        try {
            join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void clearTask() {
        synchronized (this) {
            pendingTask = null;
        }
    }

    @Override
    public void run() {
        paint.setColor(Color.TRANSPARENT);
        FrameProfiler profiler = FrameProfiler.INSTANCE;
        while (!quit) {
            // While a fade is running, the whole pass is skipped. Drawing resumes once FADE_END
            // clears the flag.
            if (view.sceneChanging) {
                continue;
            }
            WeatherView.viewHeight = view.getHeight();
            profiler.startSection(FrameProfiler.DRAW_FRAME);
            boolean sizeChanged;
            int width;
            int height;
            // Shared state is copied into locals here, so the renderer and canvas work below can
            // run without holding the monitor and without blocking the callbacks.
            synchronized (this) {
                if (pendingTask != null) {
                    profiler.startSection(FrameProfiler.DRAW);
                    pendingTask.run();
                    profiler.endSection(FrameProfiler.DRAW);
                }
                // wait releases the monitor. The inner loop rechecks the condition after spurious
                // wakeups and after swallowed interrupts.
                if (shouldWait()) {
                    while (shouldWait()) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                        }
                    }
                }
                // Checked after waiting, so a quit that arrives while the loop is paused exits
                // without drawing another frame.
                if (quit) {
                    return;
                }
                sizeChanged = view.needsLayout;
                width = surfaceWidth;
                height = surfaceHeight;
                // Cleared so the renderer hears about each size change only once. For example,
                // surfaceChanged(1080, 1920) leads to a single onSurfaceChanged(1080, 1920) on the
                // next pass.
                view.needsLayout = false;
            }
            if (sizeChanged) {
                renderer.onSurfaceChanged(width, height);
            }
            // A zero size means no surfaceChanged has arrived yet. The frame is not drawn, but
            // DRAW_FRAME is still closed and the frame is still counted.
            if (width > 0 && height > 0) {
                profiler.startSection(FrameProfiler.BITBLT);
                // lockCanvas can return null, for example when the surface is gone. Locking and
                // posting are both timed as BITBLT.
                Canvas canvas = holder.lockCanvas();
                profiler.endSection(FrameProfiler.BITBLT);
                if (canvas != null) {
                    profiler.startSection(FrameProfiler.REPAINT);
                    renderer.onDraw(canvas);
                    profiler.endSection(FrameProfiler.REPAINT);
                    profiler.startSection(FrameProfiler.BITBLT);
                    holder.unlockCanvasAndPost(canvas);
                    profiler.endSection(FrameProfiler.BITBLT);
                }
            }
            profiler.endSection(FrameProfiler.DRAW_FRAME);
            profiler.advanceFrame();
        }
    }

}
