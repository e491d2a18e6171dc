package com.calrelix.weather.animation.sunlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.calrelix.weather.R;
import com.calrelix.weather.animation.core.WeatherActor;

/**
 * 天空云动画。
 * 从结果来看是移动背景图片。
 */
public class CloudEffect extends WeatherActor {

    private static final String tag = CloudEffect.class.getSimpleName();
    /**
     * Cosine of the angle of movement relative to the horizon
     */
    private double cosAngle;
    /**
     * Sine of the angle of movement relative to the horizon
     */
    private double sinAngle;
    private Paint paint2;

    /**
     * Moving cloud background; transparency is applied through its own paint.
     */
    public CloudEffect(Context context, int phase, float speed, float offsetY) {
        super(context, phase, speed, offsetY);
        paint2 = new Paint();
        measure();
    }

    private void measure() {

    }

    private void updateAngles() {
        cosAngle = Math.cos(phase * Math.PI / 180);
        sinAngle = Math.sin(phase * Math.PI / 180);
    }

    @Override
    public void loadFrame() {
        switch (frame) {
            case 1:
                setResource(R.drawable.cloud_overcast_1);
                break;

            default:
                break;
        }
    }

    /**
     * Movement angle is in degrees; changing phase recomputes its cosine and sine.
     */
    @Override
    public void setPhase(int angle) {
        super.setPhase(angle);
        updateAngles();
    }

    @Override
    public void setAlpha(int value) {
        super.setAlpha(value);
        // -1 means no alpha was set, so the paint keeps its current alpha.
        if (alpha != -1) {
            paint2.setAlpha(alpha);
        }
    }

    /**
     * 透明度通过独立的 paint 处理。
     */
    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }

        // Once scrolled a full width left, posX jumps right by two widths less one step, e.g.
        // width 800 and posX -800 gives 800 - delta; a cloud moving right jumps back the same way.
        // Clouds moving left may start further right, as OvercastAnimation chains them.
        if (-posX >= bitmap.getWidth()) {
            posX = (float) (bitmap.getWidth() + posX
                    + bitmap.getWidth() - delta);
        } else if (phase > 0 && posX >= bitmap.getWidth()) {
            posX = (float) (posX - bitmap.getWidth()
                    - bitmap.getWidth() + delta);
        }
        if (delta == 0) {
            delta = speed / 50.0;
        }

        if (phase > 0) {
            posX += delta;
        } else {
            posX -= delta;
        }

        canvas.drawBitmap(bitmap, posX, posY, paint2);
    }
}
