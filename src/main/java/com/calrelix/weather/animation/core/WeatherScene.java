/*
 * Base for a weather scene, made of a backdrop bitmap plus actors grouped by integer layer.
 * Construction fetches the shared ScreenConfig, then calls the subclass's loadResources and then
 * startDay or startNight, all before any subclass field is initialized. drawScene paints the
 * backdrop and then each layer's actors in ascending layer order. drawBackground paints only the
 * backdrop, using the scene's alpha.
 */
package com.calrelix.weather.animation.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.calrelix.weather.animation.WeatherView;
import com.calrelix.weather.animation.bitmap.ScreenConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public abstract class WeatherScene {

	private final String TAG = WeatherScene.class.getSimpleName();
	
	public Bitmap backdrop;

	protected Context context;

	protected boolean daytime;

	protected int sceneType;

	protected boolean fullScreen;

	private int alpha;

	public ScreenConfig manager;

	protected HashMap<Integer, ArrayList<WeatherActor>> actorsByLayer = new HashMap<Integer, ArrayList<WeatherActor>>();

	protected List<Integer> layerKeys = new ArrayList<Integer>();

	private Paint paint = new Paint();

	public WeatherScene(Context c, boolean isDay, int type, boolean isFullScreen) {
		context = c;
		daytime = isDay;
		sceneType = type;
		fullScreen = isFullScreen;
		setup(isDay);
	}

	/**
	 * <p>
	 * 配置场景
	 * </p>
	 * 
	 * @param isDay
	 */
	private void setup(boolean isDay) {
		manager = ScreenConfig.getInstance(context);
		loadResources();
		if (isDay) {
			startDay();
		} else {
			startNight();
		}
	}

	public int getAlpha() {
		return alpha;
	}

	public void setAlpha(int mAlpha) {
		alpha = mAlpha;
	}

	/**
	 * <p>
	 * 添加场景资源到指定图层
	 * </p>
	 */
	public void addActor(int layerIndex, WeatherActor actor) {
		// A layer's list is created on first use, and adding the same actor twice makes it draw
		// twice.
		ArrayList<WeatherActor> actors = actorsByLayer.get(layerIndex);
		if (actors == null) {
			actors = new ArrayList<WeatherActor>();
			actorsByLayer.put(layerIndex, actors);
		}
		actors.add(actor);
	}

	/**
	 * <p>
	 * 绘制背景
	 * </p>
	 * 
	 * @param canvas
	 */
	public void drawBackground(Canvas canvas) {
		if ((backdrop != null) && !backdrop.isRecycled()) {
			// The backdrop is aligned to its bottom edge at WeatherView.viewHeight and never placed
			// below the top: with viewHeight 800 and height 1000, yTop is -200.
			int yTop = WeatherView.viewHeight - backdrop.getHeight();
			if (yTop > 0) {
				yTop = 0;
			}
			paint.setAlpha(getAlpha());
			canvas.drawBitmap(backdrop, 0, yTop, paint);
		}
	}

	/**
	 * <p>
	 * 配置相关资源
	 * </p>
	 */
	public abstract void loadResources();

	/**
	 * <p>
	 * 绘制场景资源
	 * </p>
	 * 
	 * @param canvas
	 */
	public void drawScene(Canvas canvas) {
		try {
			if ((backdrop != null) && !backdrop.isRecycled()) {
				int yTop = WeatherView.viewHeight - backdrop.getHeight();
				if (yTop > 0) {
					yTop = 0;
				}
				// Unlike drawBackground, this draws the backdrop without a paint, so the scene
				// alpha does not apply.
				canvas.drawBitmap(backdrop, 0, yTop, null);
			}
			if ((layerKeys == null) || (layerKeys.size() == 0)) {
				// The sorted layer order is built once, on the first draw that finds the key list
				// empty. A layer first added after that is not in the list and is not drawn.
				Object[] keys = actorsByLayer.keySet().toArray();
				Arrays.sort(keys);
				for (int i = 0; i < keys.length; i++) {
					Object key = keys[i];
					layerKeys.add((Integer) key);
				}
			}
			// When there are no actors at all, nothing more is drawn.
			if ((layerKeys == null) || (actorsByLayer.size() <= 0)) {
				return;
			}
			for (int i = 0; i < layerKeys.size(); i++) {
				ArrayList<WeatherActor> actors = actorsByLayer.get(layerKeys.get(i));
				if (actors != null) {
					for (int j = 0; j < actors.size(); j++) {
						WeatherActor actor = actors.get(j);
						if (actor != null) {
							actor.draw(canvas);
						}
					}
				}
			}
		} catch (Exception e) {
			// An exception from any actor is logged, and the remaining actors of this frame are
			// skipped.
			Log.e("Scene", "drawSense error", e);
		}
	}

	/**
	 * <p>
	 * 开始白天
	 * </p>
	 */
	public abstract void startDay();

	/**
	 * <p>
	 * 开始夜晚
	 * </p>
	 */
	public abstract void startNight();
}
