/*
 * Snow scene that, for scene type 6 only, fills layer 0 with slanted falling flakes and layer 1
 * with drifting flakes, both of snow type 2. Each group reads its counts, speed and angles from a
 * parameter map supplied by the scene manager. It then creates widthNum times heightNumber actors
 * at random screen positions. Day and night start the same way.
 */
package com.calrelix.weather.animation.scene;

import android.content.Context;

import com.calrelix.weather.R;
import com.calrelix.weather.animation.bitmap.ScreenConfig;
import com.calrelix.weather.animation.bitmap.WeatherUtils;
import com.calrelix.weather.animation.core.WeatherScene;
import com.calrelix.weather.animation.sunlight.RainEffect;
import com.calrelix.weather.animation.sunlight.SnowEffect;

import java.util.HashMap;

/**
 * 下雪动画
 *
 */
public class RotatingSnowAnimation extends WeatherScene {

    public RotatingSnowAnimation(Context _context, boolean isDay, int weatherId, boolean isFullScreen) {
        super(_context, isDay, weatherId, isFullScreen);
    }

    /**
     * 斜下的雪花
     */
    private void addRotatingSnow(int layerId, int snowType) {
        HashMap<String, Object> params = manager.getParticleConfig(sceneType, snowType);

        int widthNumber = ScreenConfig.getIntParam(params, "widthNum", 1);
        int heightNumber = ScreenConfig.getIntParam(params, "heightNumber", 1);
        int speed = ScreenConfig.getIntParam(params, "speed", 0);
        int bmpAngle = ScreenConfig.getIntParam(params, "bmpAngle", 0);
        float scaleX = ScreenConfig.getFloatParam(params, "scalex", 0);
        int duration = ScreenConfig.getIntParam(params, "duration", 0);
        int interval = ScreenConfig.getIntParam(params, "interval", 0);

        int screenWidth = WeatherUtils.getScreenWidth(context);
        int screenHeight = WeatherUtils.getScreenHeight(context);
        // The grid only sets how many actors are made: widthNum 4 and heightNumber 3 create 12
        // flakes, each placed independently at random.
        for (int j = 0; j < heightNumber; j++) {
            for (int i = 0; i < widthNumber; i++) {
                RainEffect fallingSnow = new RainEffect(context, snowType, scaleX, bmpAngle);
                // Positions range from 0 to screenWidth-1 and 0 to screenHeight-1 pixels, so
                // flakes start anywhere on the screen rather than along an edge.
                float x = WeatherUtils.randomInt(screenWidth);
                float y = WeatherUtils.randomInt(screenHeight);
                fallingSnow.setX(x);
                fallingSnow.setY(y);
                fallingSnow.setSpeed(speed);
                // Every flake in the group gets the same phase, opposite in sign to bmpAngle; a
                // bmpAngle of 30 gives -30.
                fallingSnow.setPhase(-bmpAngle);
                fallingSnow.setDuration(duration);
                fallingSnow.setPeriod((long) interval);

                addActor(layerId, fallingSnow);
            }
        }
    }

    /**
     * 翻飞的雪花
     */
    private void addTrackingSnow(int layerId, int snowType) {
        HashMap<String, Object> params = manager.getTrackConfig(sceneType, snowType);

        int widthNumber = ScreenConfig.getIntParam(params, "widthNum", 1);
        int heightNumber = ScreenConfig.getIntParam(params, "heightNumber", 1);
        int speed = ScreenConfig.getIntParam(params, "speed", 0);
        int trackAngle = ScreenConfig.getIntParam(params, "trackAngle", 80);

        float scaleX = ScreenConfig.getFloatParam(params, "scalex", 0);
        int screenWidth = WeatherUtils.getScreenWidth(context);
        int screenHeight = WeatherUtils.getScreenHeight(context);
        for (int j = 0; j < heightNumber; j++) {
            for (int i = 0; i < widthNumber; i++) {
                SnowEffect snow = new SnowEffect(context, snowType, scaleX);
                float x = WeatherUtils.randomInt(screenWidth);
                float y = WeatherUtils.randomInt(screenHeight);
                snow.setX(x);
                snow.setY(y);
                snow.setSpeed(speed);
                // Each drifting flake draws its own phase from trackAngle up to 89; with
                // trackAngle 80 that is 80 to 89.
                snow.setPhase(WeatherUtils.randomRange(trackAngle, 90));

                addActor(layerId, snow);
            }
        }

    }

    private void addSnowForWeather() {
        // Any other scene type adds no snow actors.
        switch (sceneType) {
            case 6:
                addRotatingSnow(0, 2);
                addTrackingSnow(1, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void loadResources() {
        // loadBgBitmap caches by resource id, so this scene and any other scene loading bg_snow
        // reuse one bitmap while it stays cached.
        backdrop = WeatherUtils.loadBgBitmap(context, R.drawable.bg_snow);
    }

    @Override
    public void startDay() {
        addSnowForWeather();
    }

    @Override
    public void startNight() {
        addSnowForWeather();
    }

}
