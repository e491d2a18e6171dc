/*
 * A sun-ray bitmap that swings back and forth about a pivot at its right edge (posX plus its
 * width) and its top (posY). It is drawn with SCREEN blending, so it lightens whatever lies under
 * it.
 */
package com.calrelix.weather.animation.sunlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.calrelix.weather.R;
import com.calrelix.weather.animation.core.WeatherActor;

public class SunlightOneActor extends WeatherActor {

	private static final String TAG = SunlightOneActor.class.getSimpleName();
	
	private float pivotX;
	
	private float pivotY;
	
	private int alpha2 = 255;

	private float angle = 0f;

	private boolean reverse = false;

	private float angleLimit;

	public SunlightOneActor(Context context, int frame, float scale) {
		super(context, frame, scale);
		angleLimit = 3;
		measure();
	}

	private void measure() {

	}

	@Override
	public void loadFrame() {
		switch (frame) {
		case 0:
			setResource(R.drawable.sunlight_1);
			break;
		}
	}

	@Override
	public void setX(float x) {
		posX = x;
		// This reads the bitmap width, so the bitmap must already be loaded; setY sets the pivot's
		// y.
		pivotX = posX + this.bitmap.getWidth();
	}

	@Override
	public void draw(Canvas c) {
		if (bitmap != null) {
			// Degrees moved per draw: speed 1 and period 1000 give 1, so with the limit of 3 the
			// angle goes 0, -1, -2, -3, then turns and climbs back to 3.
			delta = (double) speed * period / 1000.0;
			if (angle >= angleLimit) {
				reverse = false;	
			} else if (angle <= -angleLimit) {
				reverse = true;
			}
			// 正向摆动时变暗，反向摆动时变亮（负角度区间相反）
			if ((angle >= 0) && (angle <= angleLimit)) {
				if (reverse) {
					// Alpha steps by 5 between 80 and 255, so the ray is brightest near 0 degrees
					// and dimmest near either limit.
					if (alpha2 > 80) {
						alpha2 -= 5;
					}
				} else {
					if (alpha2 < 255) {
						alpha2 += 5;
					}
				}
			} else if ((angle >= -angleLimit) && (angle < 0)) {
				if (reverse) {
					if (alpha2 < 255) {
						alpha2 += 5;
					}
				} else {
					if (alpha2 > 80) {
						alpha2 -= 5;
					}
				}

			}
			if (reverse) {
				angle += delta;
			} else {
				angle -= delta;
			}
			Paint p = new Paint();
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
			p.setAlpha(alpha2);
			c.save();
			c.rotate(angle, pivotX,pivotY);
			c.drawBitmap(bitmap, posX, posY, p);
			c.restore();
		}
	}

	@Override
	public void setY(float y) {
		this.posY = y;
		pivotY = posY;
	}
}
