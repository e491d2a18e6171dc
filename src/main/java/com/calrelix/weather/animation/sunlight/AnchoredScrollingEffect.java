/*
 * A ScrollingEffect whose wrap gap is how much wider its bitmap is than the screen. It can be
 * placed so its right edge meets an anchor actor's x and its top meets the anchor's y.
 */
package com.calrelix.weather.animation.sunlight;

import android.content.Context;

import com.calrelix.weather.animation.core.WeatherActor;
import com.calrelix.weather.animation.bitmap.WeatherUtils;

public class AnchoredScrollingEffect extends ScrollingEffect {

    private WeatherActor anchor;

    public AnchoredScrollingEffect(Context context, float speed) {
        super(context, speed);
    }

    @Override
    public void setResId(int id) {
        super.setResId(id);
        // For example, a 1500 px bitmap on a 1080 px screen gives a gap of 420.
        edgeGap = bitmap.getWidth() - WeatherUtils.getScreenWidth(context);
    }

    public void bindAnchor(WeatherActor sun) {
        this.anchor = sun;
        // The bitmap width is read here, so setResId must be called first.
        this.posX = anchor.getX() - bitmap.getWidth();
        this.posY = anchor.getY();
    }
}
