/*
 * A lightning flash that repeats in cycles of duration plus period milliseconds, timed by the wall
 * clock. Each new cycle picks a random position. Inside the duration window the bolt is drawn with
 * SCREEN blending, fading out as the window passes, while a white wash over the whole canvas grows
 * by 20 alpha per frame. Frames 0 to 2 choose the bolt image.
 */
package com.calrelix.weather.animation.sunlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.calrelix.weather.R;
import com.calrelix.weather.animation.core.WeatherActor;
import com.calrelix.weather.animation.bitmap.WeatherUtils;

import java.util.Date;

public class LightningEffect extends WeatherActor {

    private static final String tag = LightningEffect.class.getSimpleName();
    private boolean visible2 = false;
    private boolean looping = true;

    /**
     * The third argument is stored in the inherited visible field, and speed goes to the
     * superclass.
     */
    public LightningEffect(Context context, int speed, boolean velocity) {
        super(context, speed);
        this.visible = velocity;
    }

    @Override
    public void setDuration(long value) {
        duration = value;
    }

    @Override
    public void setPeriod(long value) {
        period = value;
    }

    @Override
    public void loadFrame() {
        switch (frame) {
            case 0:
                setResource(R.drawable.lightning_1);
                break;

            case 1:
                setResource(R.drawable.lightning_2);
                break;

            case 2:
                setResource(R.drawable.lightning_2);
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
        long now = new Date().getTime();
        if (paint == null) paint = new Paint();
        if (lastUpdate == 0) lastUpdate = now;
        // frameTime still holds the previous draw's time here, so time is measured from the cycle
        // start to the last frame.
        long time = frameTime - createdAt;

        // A new cycle begins on the first draw or once duration + period has passed. For example,
        // duration 500 and period 3000 give a flash every 3.5 s.
        if (createdAt == 0 || time >= duration + period) {
            createdAt = now;
            frameTime = now;
            // Division binds first, so the bound is the screen width less half the bitmap width.
            // For example, 1080 - 400 / 2 = 880.
            posX = WeatherUtils.randomInt(WeatherUtils.getScreenWidth(context) - bitmap.getWidth() / 2);
            int height = WeatherUtils.getScreenHeight(context);
            // For example, a height of 1920 gives y between -576 and 576.
            posY = WeatherUtils.randomRange((int) (-height * 0.3), (int) (height * 0.3));
            zIndex = 0;
        }
        // lastUpdate is set only on the first draw, so in the first cycle the gap is 0 and nothing
        // is drawn when period is positive. Later cycles flash.
        if (createdAt - lastUpdate >= period && time <= duration) {
            // For example, 250 ms into a 500 ms window gives alpha 127, so the bolt paint alpha is
            // 128.
            alpha = (int) ((255 * time) / duration);
            paint.setAlpha(255 - alpha);
            paint.setXfermode(new PorterDuffXfermode(
                    PorterDuff.Mode.SCREEN));
            canvas.drawBitmap(bitmap, posX, posY, paint);
            // The wash alpha goes 0, 20, 40, 60, 80 over five frames, then stops until the next
            // cycle resets zIndex.
            if (zIndex <= 80) {
                canvas.drawARGB(zIndex, 255, 255, 255);
                zIndex += 20;
            }

        }
        frameTime = now;

    }
}
