/*
 * Holds where a scene element starts and how it moves: its origin, its size as a fraction of the
 * screen, and its angle and speed, all public so callers can read and change them.
 */
package com.calrelix.weather.animation.core;

import com.calrelix.weather.animation.bitmap.WeatherUtils;

public class ScenePlacement {

    final WeatherScene scene;
    final int sceneWidth;
    final int sceneHeight;
    public int startX;
    public int startY;
    public int scaledWidth;
    public int scaledHeight;
    public float angle;
    public float speed;

    public ScenePlacement(WeatherScene scene, int startX, int startY, float scaleX, float scaleY, float angle, float speed) {

        this.scene = scene;
        this.sceneWidth = WeatherUtils.getScreenWidth(scene.context);
        this.sceneHeight = WeatherUtils.getScreenHeight(scene.context);
        this.startX = startX;
        this.startY = startY;
        // The fractions of the screen size are truncated, so a 1080-pixel width with scaleX 0.5
        // gives 540.
        this.scaledWidth = (int) (sceneWidth * scaleX);
        this.scaledHeight = (int) (sceneHeight * scaleY);
        this.angle = angle;
        this.speed = speed;
    }
}
