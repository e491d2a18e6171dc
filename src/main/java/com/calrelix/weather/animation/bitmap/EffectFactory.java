/*
 * Maps a numeric weather type code to a single animation scene and returns it in a new list. Each
 * branch builds one scene from the same four arguments: context, forecast flag, type code and
 * simple flag. Several codes share one scene class; for example, many codes lead to the rain
 * scene, and any code not listed falls back to the sun scene, as -1 does.
 */
package com.calrelix.weather.animation.bitmap;

import android.content.Context;

import com.calrelix.weather.animation.core.WeatherScene;
import com.calrelix.weather.animation.scene.CloudAnimation;
import com.calrelix.weather.animation.scene.FogDustAnimation;
import com.calrelix.weather.animation.scene.OvercastAnimation;
import com.calrelix.weather.animation.scene.RainAnimation;
import com.calrelix.weather.animation.scene.RotatingSnowAnimation;
import com.calrelix.weather.animation.scene.SnowfallAnimation;
import com.calrelix.weather.animation.scene.SunAnimation;
import com.calrelix.weather.animation.scene.SunRaysAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * 不同天气情景的动画的创建入口
 */

public class EffectFactory {

    /**
     * Every path adds exactly one element, so the returned list always has size one. The type code
     * is passed on unchanged, so scenes that share a class still receive the specific code they
     * were chosen for.
     */
    public static List<WeatherScene> createAnimations(Context context, int type, boolean forecast, boolean simple) {
        List<WeatherScene> effects = new ArrayList<WeatherScene>();
        switch (type) {
            case -1:
                effects.add(new SunAnimation(context, forecast, type, simple));
                break;
            case 0:
                effects.add(new SunRaysAnimation(context, forecast, type, simple));
                break;
            case 1:
                effects.add(new CloudAnimation(context, forecast, type, simple));
                break;
            case 2:
                effects.add(new OvercastAnimation(context, forecast, type, simple));
                break;
            case 3:
            case 4:
            case 5:
                // Codes 3 to 5 reach the same rain scene as the larger group further down; code 6,
                // which sits between them, goes to rotating snow.
                effects.add(new RainAnimation(context, forecast, type, simple));
                break;
            case 6:
                effects.add(new RotatingSnowAnimation(context, forecast, type, simple));
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 19:
            case 21:
            case 22:
            case 23:
            case 25:
                effects.add(new RainAnimation(context, forecast, type, simple));
                break;
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 26:
            case 27:
            case 28:
                effects.add(new SnowfallAnimation(context, forecast, type, simple));
                break;
            case 18:
            case 20:
            case 29:
            case 30:
            case 31:
                effects.add(new FogDustAnimation(context, forecast, type, simple));
                break;
            // Unlisted codes, such as 24 or anything above 31, get the sun scene, just like -1.
            default:
                effects.add(new SunAnimation(context, forecast, type, simple));
                break;
        }
        return effects;
    }
}
