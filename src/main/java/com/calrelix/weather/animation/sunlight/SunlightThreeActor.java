/*
 * A sun-ray variant with another image that keeps its own angle, alpha, direction and pivot. It
 * swings about its top-left corner (posX, posY) instead of its right edge.
 */
package com.calrelix.weather.animation.sunlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.calrelix.weather.R;

public class SunlightThreeActor extends SunlightOneActor {

	private float pivotX2;

	private float pivotY2;

	private int alpha3 = 255;

	private float angle2 = 0f;

	private boolean reverse2 = false;

	private float angleLimit2;

	public SunlightThreeActor(Context context, int frame, float scale) {
		super(context, frame, scale);
		// This is set after the super constructor, so the bitmap load has already run. The
		// parent's angle state and pivots stay unused, because setX, setY and draw are all
		// overridden.
		angleLimit2 = 3f;
	}

	@Override
	public void loadFrame() {
		switch (frame) {
		case 0:
			setResource(R.drawable.sunlight_3);
			break;
		}
	}

	@Override
	public void setX(float x) {
		posX = x;
		pivotX2 = posX;
	}

	@Override
	public void draw(Canvas c) {
		if (bitmap != null) {
			// Same swing as the parent: each draw moves angle2 by delta toward the current limit
			// and reverses at ±3, while alpha3 fades toward 80 away from 0 degrees.
			delta = (double) speed * period / 1000.0;
			if (angle2 >= angleLimit2) {
				reverse2 = false;
			} else if (angle2 <= -angleLimit2) {
				reverse2 = true;
			}

			if ((angle2 >= 0) && (angle2 <= angleLimit2)) {
				if (reverse2) {
					if (alpha3 > 80) {
						alpha3 -= 5;
					}
				} else {
					if (alpha3 < 255) {
						alpha3 += 5;
					}
				}
			} else if ((angle2 >= -angleLimit2) && (angle2 < 0)) {
				if (reverse2) {
					if (alpha3 < 255) {
						alpha3 += 5;
					}
				} else {
					if (alpha3 > 80) {
						alpha3 -= 5;
					}
				}

			}
			if (reverse2) {
				angle2 += delta;
			} else {
				angle2 -= delta;
			}

			Paint p = new Paint();
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
			p.setAlpha(alpha3);
			c.save();
			c.rotate(angle2, pivotX2, pivotY2);
			c.drawBitmap(bitmap, posX, posY, p);
			c.restore();
		}
	}

	@Override
	public void setY(float y) {
		this.posY = y;
		pivotY2 = posY;
	}
}
