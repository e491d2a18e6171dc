/*
 * Snow scene built only from drifting flakes. The scene type picks which flake types to add and on
 * which layers. Each group is made from manager-supplied drift parameters, with flakes at random
 * screen positions and each given its own random phase. Day and night start identically, and the
 * backdrop comes from the cached snow background.
 */
package com.calrelix.weather.animation.scene;

import android.content.Context;

import com.calrelix.weather.R;
import com.calrelix.weather.animation.bitmap.ScreenConfig;
import com.calrelix.weather.animation.bitmap.WeatherUtils;
import com.calrelix.weather.animation.core.WeatherScene;
import com.calrelix.weather.animation.sunlight.SnowEffect;

import java.util.HashMap;

public class SnowfallAnimation extends WeatherScene {

    public SnowfallAnimation(Context _context, boolean isDay, int weatherId, boolean isFullScreen) {
        super(_context, isDay, weatherId, isFullScreen);
    }

    /**
     * 翻飞的雪花
     */
    private void addTrackingSnow(int layerId, int snowType) {
        HashMap<String, Object> params = manager.getDriftConfig(sceneType, snowType);

        int widthNumber = ScreenConfig.getIntParam(params, "widthNum", 1);
        int heightNumber = ScreenConfig.getIntParam(params, "heightNumber", 1);
        int speed = ScreenConfig.getIntParam(params, "speed", 0);
        int trackAngle = ScreenConfig.getIntParam(params, "trackAngle", 80);

        float scaleX = ScreenConfig.getFloatParam(params, "scalex", 0);
        int screenWidth = WeatherUtils.getScreenWidth(context);
        int screenHeight = WeatherUtils.getScreenHeight(context);
        // Creates widthNum times heightNumber flakes; 5 by 4 gives 20 actors of the same snow
        // type.
        for (int j = 0; j < heightNumber; j++) {
            for (int i = 0; i < widthNumber; i++) {
                SnowEffect snow = new SnowEffect(context, snowType, scaleX);
                float x = WeatherUtils.randomInt(screenWidth);
                float y = WeatherUtils.randomInt(screenHeight);
                snow.setX(x);
                snow.setY(y);
                snow.setSpeed(speed);
                // The phase is drawn per flake from trackAngle up to 89, for example 80 to 89 when
                // trackAngle is 80.
                snow.setPhase(WeatherUtils.randomRange(trackAngle, 90));

                addActor(layerId, snow);
            }
        }

    }

    private void addSnowfallForWeather() {
        // Higher scene types add more groups. 13 and 14 add type 3 on layer 0, and 15 and 26 add
        // types 3 and 2 on layers 0 and 1. 16 and 27 put type 3 on layer 1 and types 2 and 0
        // together on layer 2. 17 and 28 add types 3, 2, 1 and 0 on layers 0, 1, 2 and 2. Any
        // other type adds nothing.
        switch (sceneType) {
            case 13:
            case 14:
                addTrackingSnow(0, 3);
                break;
            case 15:
            case 26:
                addTrackingSnow(0, 3);
                addTrackingSnow(1, 2);
                break;
            case 16:
            case 27:
                addTrackingSnow(1, 3);
                addTrackingSnow(2, 2);
                addTrackingSnow(2, 0);
                break;
            case 17:
            case 28:
                addTrackingSnow(0, 3);
                addTrackingSnow(1, 2);
                addTrackingSnow(2, 1);
                addTrackingSnow(2, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void loadResources() {
        backdrop = WeatherUtils.loadBgBitmap(context, R.drawable.bg_snow);
    }

    @Override
    public void startDay() {
        addSnowfallForWeather();
    }

    @Override
    public void startNight() {
        addSnowfallForWeather();
    }

}
