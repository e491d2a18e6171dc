/*
 * A fog or sand-fog layer that drifts across the screen and wraps around. A positive phase moves
 * it right and any other phase moves it left, by speed / 100 px per draw. Frames 0 to 3 pick one
 * of four images, and draw returns early while no bitmap is set.
 */
package com.calrelix.weather.animation.sunlight;

import android.content.Context;
import android.graphics.Canvas;

import com.calrelix.weather.R;
import com.calrelix.weather.animation.core.WeatherActor;
import com.calrelix.weather.animation.bitmap.WeatherUtils;

public class FogEffect extends WeatherActor {

    private static final String tag = FogEffect.class.getSimpleName();


    public FogEffect(Context context, int phase, float speed) {
        super(context, phase, speed);
    }

    @Override
    public void loadFrame() {
        switch (frame) {
            case 0:
                setResource(R.drawable.fog_1);
                break;

            case 1:
                setResource(R.drawable.fog_2);
                break;

            case 2:
                setResource(R.drawable.sand_fog_1);
                break;

            case 3:
                setResource(R.drawable.sand_fog_2);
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

        // Phase 0 moves left below, so it uses the left-edge wrap check.
        if (phase > 0) {
            // When moving right, once its left edge passes the screen's right edge it restarts
            // fully off the left side. For example, on a 1080 px screen with a 600 px bitmap, posX
            // 1080 becomes -600.
            if (posX >= WeatherUtils.getScreenWidth(context)) {
                posX = -bitmap.getWidth();
            }
        } else {
            // When moving left, once it is fully off the left it restarts one bitmap width beyond
            // the right edge, so it travels that width unseen before it enters. For example, posX
            // -600 becomes 1680.
            if (posX <= -bitmap.getWidth()) {
                posX = WeatherUtils.getScreenWidth(context)
                        + bitmap.getWidth();
            }
        }
        // Set once on the first draw. For example, speed 50 gives 0.5 px per frame.
        if (delta == 0) {
            delta = speed / 100.0;
        }

        if (phase > 0) {
            posX += delta;
        } else {
            posX -= delta;
        }

        canvas.drawBitmap(bitmap, posX, posY,
                null);
    }
}
