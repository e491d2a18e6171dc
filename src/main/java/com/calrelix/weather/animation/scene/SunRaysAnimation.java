/*
 * Sun scene that adds a single sunlight actor at the top-left corner over the sun background. The
 * actor is configured from the manager's scale parameters, and day and night start the same way.
 */
package com.calrelix.weather.animation.scene;

import android.content.Context;

import com.calrelix.weather.R;
import com.calrelix.weather.animation.bitmap.ScreenConfig;
import com.calrelix.weather.animation.bitmap.WeatherUtils;
import com.calrelix.weather.animation.core.WeatherScene;
import com.calrelix.weather.animation.sunlight.SunlightThreeActor;

import java.util.HashMap;

/**
 * 太阳
 *
 */
public class SunRaysAnimation extends WeatherScene {

    public SunRaysAnimation(Context _context, boolean isDay, int weatherId, boolean isFullScreen) {
        super(_context, isDay, weatherId, isFullScreen);
    }

    private void addSunRays(int layerId, int type) {
        HashMap<String, Object> params = manager.getScaleConfig(sceneType);

        float scaleX = ScreenConfig.getFloatParam(params, "scalex", 0);
        int screenWidth = WeatherUtils.getScreenWidth(context);
        int screenHeight = WeatherUtils.getScreenHeight(context);
        int speed = ScreenConfig.getIntParam(params, "speed", 2);
        int duration = ScreenConfig.getIntParam(params, "duration", 30);
        // scaleX goes into the constructor, while position, speed and duration are set on the
        // actor afterwards.
        SunlightThreeActor sunRays = new SunlightThreeActor(context, type, scaleX);
        sunRays.setX(0);
        sunRays.setY(0);
        sunRays.setSpeed(speed);
        sunRays.setDuration(duration);
        // The actor is placed on the layer numbered by sceneType, not on a fixed layer as in the
        // snow scenes.
        addActor(sceneType, sunRays);
    }

    private void addSunForWeather() {
        // Sunlight type 0 is the only type this scene creates, and sceneType is passed as the
        // layer argument.
        addSunRays(sceneType, 0);
    }

    @Override
    public void loadResources() {
        int bgResourceId = R.drawable.bg_sun;
        backdrop = WeatherUtils.loadBgBitmap(context, bgResourceId);
    }

    @Override
    public void startDay() {
        addSunForWeather();
    }

    @Override
    public void startNight() {
        addSunForWeather();
    }

}
