/*
 * Holds the weather effects of the current scene and of the one before it, built by EffectFactory
 * from a style id and the enter and loop flags. Switching scenes moves the current list into the
 * previous slot and builds a new one, so a fade can draw both. drawBlended gives the previous
 * effects 255 minus alpha and the current effects alpha, each clamped to 0 to 255. Ordinary frames
 * draw only the current list through onDraw.
 */
package com.calrelix.weather.animation;

import android.content.Context;
import android.graphics.Canvas;

import com.calrelix.weather.animation.core.WeatherScene;
import com.calrelix.weather.animation.bitmap.EffectFactory;
import com.calrelix.weather.animation.bitmap.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

public class SceneRenderer implements Renderer {

    private final String tag = SceneRenderer.class.getSimpleName();
    private Context context;
    /**
     * -1 means no scene has been chosen yet, so the first setScene call with any other id builds
     * effects.
     */
    private int styleId = -1;
    private boolean enter = true;
    private boolean loop = true;
    private List<WeatherScene> currentEffects = new ArrayList<WeatherScene>();
    private List<WeatherScene> previousEffects = new ArrayList<WeatherScene>();
    private int alpha = 0;

    public SceneRenderer(Context context) {
        this.context = context;
    }

    /**
     * The old list must be saved before it is replaced, or a fade would have nothing to fade out
     * from.
     */
    public void rebuildEffects() {
        previousEffects = currentEffects;
        currentEffects = EffectFactory.createAnimations(context, styleId, enter, loop);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    public void switchTo(int scene) {
        setScene(scene, true, true);
    }

    public void setScene(int id, boolean enter, boolean loop) {
        // Effects are rebuilt when none are loaded or the id differs. Repeating the same id with
        // effects loaded changes nothing, not even enter and loop. Alpha returns to 0 so the new
        // scene starts invisible in a fade.
        if (currentEffects.size() == 0 || styleId != id) {
            alpha = 0;
            this.enter = enter;
            this.loop = loop;
            styleId = id;
            rebuildEffects();
        }
    }

    /**
     * For example, alpha 100 draws the previous effects at 155 and the current ones at 100. Alpha
     * 300 gives 0 and 255.
     */
    public void drawBlended(Canvas canvas) {
        if (previousEffects != null) {
            for (WeatherScene effect : previousEffects) {
                int value = 255 - alpha;
                effect.setAlpha(value < 0 ? 0 : value);
                effect.drawBackground(canvas);
            }
        }
        if (currentEffects != null) {
            for (WeatherScene effect : currentEffects) {
                effect.setAlpha(alpha > 255 ? 255 : alpha);
                effect.drawBackground(canvas);
            }
        }
    }

    public List<WeatherScene> getPreviousEffects() {
        return previousEffects;
    }

    public void setAlpha(int value) {
        alpha = value;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (currentEffects != null) {
            for (WeatherScene effect : currentEffects) {
                effect.drawScene(canvas);
            }
        }
    }

    public List<WeatherScene> getCurrentEffects() {
        return currentEffects;
    }

    /**
     * Clears the bitmap cache kept by WeatherUtils. The effect lists are left as they are.
     */
    public void releaseEffects() {
        WeatherUtils.clearBitmapCache();
    }

    public int getSceneId() {
        return styleId;
    }
}
