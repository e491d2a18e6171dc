/*
 * Callbacks RenderThread makes: after a resize, and for every frame.
 */
package com.calrelix.weather.animation;

import android.graphics.Canvas;

public interface Renderer {

    public void onSurfaceChanged(int width, int height);

    public void onDraw(Canvas canvas);
}
