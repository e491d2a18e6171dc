/*
 * A snowflake that moves diagonally by fixed steps per draw, drawn with SCREEN blending. The steps
 * come from phase and speed, with the sideways direction picked at random. It returns to the edge
 * it drifts from when it leaves either side, and to the top when within 50 px of the bottom.
 * Frames 0 to 3 pick one of four flake sizes.
 */
package com.calrelix.weather.animation.sunlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.calrelix.weather.R;
import com.calrelix.weather.animation.core.WeatherActor;
import com.calrelix.weather.animation.bitmap.WeatherUtils;

public class SnowEffect extends WeatherActor {

    private static final String tag = SnowEffect.class.getSimpleName();
    private double stepX;
    private double stepY;
    /**
     * Randomly scaled cosine of the angle of movement relative to the horizon
     */
    private double driftX;
    /**
     * Absolute sine of the angle of movement relative to the horizon
     */
    private double driftY;

    public SnowEffect(Context context, int frame, float speed) {
        super(context, frame, speed);
    }

    /**
     * Runs on every setPhase call and draws a new random sign each time. For example, phase 60,
     * speed 2 and sign +1 give driftX 0.5, stepX 1 and stepY ≈ 1.73.
     */
    private void measure() {
        driftX = WeatherUtils.randomSign() * Math.cos(phase * Math.PI / 180);
        driftY = Math.abs(Math.sin(phase * Math.PI / 180));
        stepX = speed * driftX;
        stepY = speed * driftY;
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
    }

    @Override
    public void loadFrame() {
        switch (frame) {
            case 0:
                setResource(R.drawable.snow_large);
                break;
            case 1:
                setResource(R.drawable.snow_mid);
                break;
            case 2:
                setResource(R.drawable.snow_small);
                break;
            case 3:
                setResource(R.drawable.snow_tiny);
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

        // Exactly 0 also counts as off-screen, so a leftward flake placed at 0 moves straight to
        // the right edge, and a rightward one stays at 0 and then steps in.
        if (posX <= 0
                || posX >= WeatherUtils.getScreenWidth(context)) {
            if (driftX > 0) {
                posX = 0;
            } else {
                posX = WeatherUtils.getScreenWidth(context);
            }
        }
        // Within 50 px of the bottom the flake starts again at the top, keeping its x.
        if (posY >= WeatherUtils.getScreenHeight(context) - 50) {
            posY = 0;
        }

        posX += stepX;
        posY += stepY;
        canvas.drawBitmap(bitmap, posX, posY, paint);
    }

    @Override
    public void setPhase(int angle) {
        super.setPhase(angle);
        measure();
    }
}
