/*
 * A raindrop that falls by speed pixels per draw while sliding sideways by a fixed step. It slides
 * right when phase is positive and left otherwise, and resets at the screen edges. It moves and
 * draws only within the first duration ms of each duration + period cycle, or while it is still
 * mid-screen, so a drop finishes its fall before it rests. Frames 0 to 3 pick the large, mid or
 * small image.
 */
package com.calrelix.weather.animation.sunlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.calrelix.weather.R;
import com.calrelix.weather.animation.core.WeatherActor;
import com.calrelix.weather.animation.bitmap.WeatherUtils;

public class RainEffect extends WeatherActor {

    private static final String tag = RainEffect.class.getSimpleName();
    public float speedScale = 1;
    private boolean onScreen;

    /**
     * Cosine of the angle of movement, scaled by the cached width
     */
    private double dx;
    /**
     * Absolute sine of the angle of movement, scaled by the cached height
     */
    private double dy;

    public RainEffect(Context context, int phase, float speed, int offsetY) {
        super(context, phase, speed, offsetY);
    }

    /**
     * Recomputed on every setPhase call from the inherited cached size. For example, phase 30 with
     * a cached 20x40 gives dx ≈ 17.3 and dy = 20.
     */
    private void measure() {
        dx = Math.cos(phase * Math.PI / 180) * cachedWidth;
        dy = Math.abs(Math.sin(phase * Math.PI / 180))
                * cachedHeight;
    }

    @Override
    public void loadFrame() {
        switch (frame) {
            case 0:
                setResource(R.drawable.rain_large);
                break;
            case 1:
                setResource(R.drawable.rain_mid);
                break;
            case 2:
                setResource(R.drawable.rain_small);
                break;
            case 3:
                setResource(R.drawable.rain_large);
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

        long now = System.currentTimeMillis();

        // The paint is created on the first draw, and lastUpdate is stamped at the same moment.
        if (paint == null) {

            paint = new Paint();
            lastUpdate = now;
        }
        // Measured against the previous frame's time, because frameTime is updated at the end of
        // draw.
        long time = frameTime - createdAt;

        if (createdAt == 0 || time >= duration + period) {
            createdAt = now;
            frameTime = now;

            // The sideways step is fixed once from the bitmap's aspect ratio. For example, a 10x40
            // bitmap at speed 8 moves 2 px per frame.
            if (delta == 0) {
                delta = (bitmapWidth * speed)
                        / bitmapHeight;
            }

        }
        if (time <= duration || onScreen) {
            // A drop that has left either side restarts at the edge it moves away from.
            if (posX < 0
                    || posX > WeatherUtils.getScreenWidth(context)) {
                if (phase > 0) {
                    posX = 0;
                } else {
                    posX = WeatherUtils.getScreenWidth(context);
                }

            }

            if (phase > 0) {
                posX += delta;
            } else {
                posX -= delta;
            }
            // Within 50 px of the bottom the drop jumps to a random height and counts as
            // off-screen. After the duration window ends, it then stays hidden until the next
            // cycle.
            if (posY >= WeatherUtils.getScreenHeight(context) - 50) {
                posY = WeatherUtils.randomInt(WeatherUtils.getScreenHeight(context));
                onScreen = false;
            } else {
                onScreen = true;
                posY += (float) speed;
            }

            // Checked again because onScreen may have just become false above.
            if (time <= duration || onScreen) {
                canvas.drawBitmap(bitmap, posX, posY, null);
            }
        }
        frameTime = now;

    }

    @Override
    public void setPhase(int angle) {
        super.setPhase(angle);
        measure();
    }
}
