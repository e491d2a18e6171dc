/*
 * A sand streak that moves sideways by speed / 100 px per draw, right for a positive phase and
 * left otherwise. Whenever it leaves the screen it restarts at the edge it enters from, at a new
 * random height.
 */
package com.calrelix.weather.animation.sunlight;

import android.content.Context;
import android.graphics.Canvas;

import com.calrelix.weather.R;
import com.calrelix.weather.animation.core.WeatherActor;
import com.calrelix.weather.animation.bitmap.WeatherUtils;

public class SandEffect extends WeatherActor {

    private static final String tag = SandEffect.class.getSimpleName();

    public SandEffect(Context context, int phase, float speed) {
        super(context, phase, speed);
    }

    @Override
    public void loadFrame() {
        switch (frame) {
            case 0:
                setResource(R.drawable.sand_1);
                break;

            case 1:
                setResource(R.drawable.sand_2);
                break;

            default:
                break;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }

        // For example, on a 1080 px screen, a rightward streak at 1080.5 returns to 0. The new y
        // comes from WeatherUtils.randomInt with offsetY as its argument.
        if (posX < 0
                || posX > WeatherUtils.getScreenWidth(context)) {
            if (phase > 0) {
                posX = 0;
            } else {
                posX = WeatherUtils.getScreenWidth(context);
            }

            posY = WeatherUtils.randomInt(offsetY);
        }
        // Set once on the first draw. For example, speed 200 gives 2 px per frame.
        if (delta == 0) {
            delta = speed / 100.0;
        }

        if (phase > 0) {
            posX += delta;
        } else {
            posX -= delta;
        }

        canvas.drawBitmap(bitmap, posX, posY, null);
    }

}
