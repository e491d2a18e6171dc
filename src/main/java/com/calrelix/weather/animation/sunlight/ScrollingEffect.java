/*
 * A bitmap that scrolls sideways without end by speed / 50 px per draw, right for a positive phase
 * and left otherwise. Once it leaves the screen it wraps to the far side with edgeGap extra
 * pixels. Its image comes from a resource id, which setResId loads at once.
 */
package com.calrelix.weather.animation.sunlight;

import android.content.Context;
import android.graphics.Canvas;

import com.calrelix.weather.animation.core.WeatherActor;
import com.calrelix.weather.animation.bitmap.WeatherUtils;

public class ScrollingEffect extends WeatherActor {

    protected int resId = -1;
    protected int edgeGap = 0;

    public ScrollingEffect(Context context, float speed) {
        super(context, speed);
    }

    @Override
    public void loadFrame() {
        // An id of 0 or less, including the default -1, loads nothing.
        if (resId > 0) {
            setResource(resId);
        }
    }

    public void setResId(int id) {
        this.resId = id;
        this.loadFrame();

    }

    @Override
    public void draw(Canvas canvas) {
        boolean valid = this.measure();
        if (!valid) {
            return;
        }
        canvas.drawBitmap(bitmap, posX, posY, null);
    }

    /**
     * Returns false only when no bitmap is set. For example, with a 1080 px screen, a 1500 px
     * bitmap and a 420 gap, a rightward scroll at 1080 jumps to -1920, and a leftward scroll at
     * -1500 jumps to 1500.
     */
    protected boolean measure() {
        if (bitmap == null) {
            return false;
        }
        if (delta == 0) {
            delta = speed / 50.0;
        }
        if (phase > 0) {
            if (posX >= WeatherUtils.getScreenWidth(context)) {
                posX = -bitmap.getWidth()
                        - edgeGap;
            }
            posX += delta;
        } else {
            if (posX <= -bitmap.getWidth()) {
                posX = WeatherUtils.getScreenWidth(context)
                        + edgeGap;
            }
            posX -= delta;
        }

        return true;
    }
}
