/*
 * Base for animated elements of a weather scene. Each constructor stores the context, frame and
 * scale or rotation, then calls measure, which runs the subclass's loadFrame. loadFrame usually
 * calls setResource, which takes a scaled, rotated bitmap from a shared cache or decodes the
 * resource and caches the result. Subclasses then draw that bitmap in draw, using the position,
 * speed, period and alpha fields set through the setters.
 */
package com.calrelix.weather.animation.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import com.calrelix.weather.animation.bitmap.WeatherUtils;

import java.io.InputStream;

public abstract class WeatherActor {

	private static final String TAG = WeatherActor.class.getSimpleName();

	public long lastUpdate = 0;

	public long createdAt = 0;

	public long frameTime = 0;

	protected int bitmapHeight;
	
	protected int bitmapWidth;
	
	protected int cachedHeight;
	
	protected int cachedWidth;

	public boolean visible;

/* 位图 */
	public Bitmap bitmap;

	protected float posX;

	protected float posY;

	protected int state = 0;

/* 旋转 */
	protected int rotation = 0;

/* 帧 */
	protected int frame = 0;

/* APP上下文 */
	protected Context context;

/* 画笔 */
	protected Paint paint = new Paint();

/* 宽度倍率 */
	protected float scaleX = 0;

/* 高度倍率 */
	protected float scaleY = 0;

/* 速度 */
	protected int speed = 0;

/* 变化量 */
	protected double delta = 0;

	protected int phase = 0;

	protected long period = 1000;

	protected long duration = 1000;

	protected int alpha = 255;

	protected int zIndex = 0;

	protected int offsetX = 0;

	protected int offsetY = 0;

	protected Matrix matrix;

	private boolean oomRetrying = false;

	/**
	 * The fields must be assigned before measure, because loadFrame reads frame and the bitmap
	 * cache key is built from scaleX, scaleY and rotation. loadFrame also runs before any subclass
	 * field initializer or constructor body.
	 */
	public WeatherActor(Context c, float scale) {
		context = c;
		scaleX = scale;
		scaleY = scale;
		measure();
	}

	public WeatherActor(Context c, int frame) {
		context = c;
		this.frame = frame;
		measure();
	}

	public WeatherActor(Context c, int frame, float scale) {
		context = c;
		this.frame = frame;
		scaleX = scale;
		scaleY = scale;
		measure();
	}

	public WeatherActor(Context c, int frame, float scaleX, float scaleY) {
		context = c;
		this.frame = frame;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		measure();
	}

	public WeatherActor(Context c, int frame, float scale, int rotate) {
		context = c;
		this.frame = frame;
		rotation = rotate;
		scaleX = scale;
		scaleY = scale;
		measure();
	}

	/**
	 * bitmapWidth and bitmapHeight hold the loaded bitmap's size after scaling and rotation, and
	 * they stay 0 when no bitmap was loaded.
	 */
	private void measure() {
		loadFrame();
		if (bitmap != null) {
			bitmapHeight = bitmap.getHeight();
			bitmapWidth = bitmap.getWidth();
		}
	}

	public abstract void loadFrame();

	public void setX(float x) {
		posX = x;
	}

	public void setPeriod(long period) {
		this.period = period;
	}

	/**
	 * 绘制场景资源
	 */
	public abstract void draw(Canvas c);

	public void setPhase(int phase) {
		this.phase = phase;
	}

	public void setY(float y) {
		posY = y;
	}

	public void setAlpha(int a) {
		alpha = a;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public float getX() {
		return posX;
	}

	protected void setResource(int resId) {
		bitmap = loadBitmap(resId);
	}

	public float getY() {
		return posY;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setMinHeight(int x) {
		offsetX = x;
	}

	public void setMaxHeight(int y) {
		offsetY = y;
	}

	protected Bitmap loadBitmap(int resId) {
		Bitmap bitmap = null;
		// The key covers every input to the transform, so the same resource at another scale or
		// rotation is cached separately; resource id 7 at scale 0.5 with no rotation gives
		// actor_7_0.5_0.5_0.
		String bitmapKey = "actor_" + resId + "_" + scaleX + "_" + scaleY + "_" + rotation;
		try {
			bitmap = WeatherUtils.getCachedBitmap(bitmapKey);
			if (bitmap == null) {
				Log.d("", "bmp is null:" + resId);
			} else if (bitmap.isRecycled()) {
				Log.d("", "bmp is isRecycled:" + resId);
			} else {
				// A cached bitmap is reused only when it is present and not recycled, and its size
				// is read from sizeCache, which is stored under the same key.
				cachedWidth = WeatherUtils.sizeCache.get(bitmapKey + "_width");
				cachedHeight = WeatherUtils.sizeCache.get(bitmapKey + "_height");
				return bitmap;
			}
			InputStream is = this.context.getResources().openRawResource(resId);
			Bitmap t;
			try {
				t = BitmapFactory.decodeStream(is);
			} finally {
				// The stream is closed in finally, so the raw resource is released even when
				// decoding throws.
				is.close();
			}
			if (t == null) {
				Log.e("", "bitmap is null:" + resId);
				bitmap = null;
			} else {
				matrix = new Matrix();
				if (rotation != 0) {
					matrix.postRotate(rotation);
				}
				// Scaling is applied only when both factors are nonzero and not both 1, so a
				// default scale of 0 keeps the decoded size. Rotation is posted before scaling.
				if ((scaleX != 0) && (scaleY != 0) && ((scaleX != 1) || (scaleY != 1))) {
					matrix.postScale(scaleX, scaleY);
				}
				bitmap = Bitmap.createBitmap(t, 0, 0, t.getWidth(), t.getHeight(), matrix, true);
				cachedWidth = bitmap.getWidth();
				cachedHeight = bitmap.getHeight();

				WeatherUtils.sizeCache.put(bitmapKey + "_width", cachedWidth);
				WeatherUtils.sizeCache.put(bitmapKey + "_height", cachedHeight);
				WeatherUtils.cacheBitmap(bitmapKey, bitmap);
			}
			return bitmap;
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "getActorBitmap out of memery error" + e);
			// After out-of-memory the whole cache is cleared and the load is retried once. If the
			// retry still runs out of memory, null is returned.
			if (oomRetrying) {
				return null;
			}
			WeatherUtils.clearBitmapCache();
			// The flag is set only around the nested call and reset in finally, so each later load
			// again gets its own single retry.
			oomRetrying = true;
			try {
				return loadBitmap(resId);
			} finally {
				oomRetrying = false;
			}
		} catch (Exception e) {
			// Any other failure, such as a missing resource, yields null.
			Log.e(TAG, "getActorBitmap error" + e);
			bitmap = null;
		}
		return bitmap;
	}
}
