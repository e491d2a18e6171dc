/*
 * Builds the sunny scene: loads bg_sun and, at both day and night start, adds one actor_plane
 * ScrollingEffect on layer -1, placed from a ScenePlacement built with the device scale. drawScene
 * only delegates to WeatherScene.
 */
package com.calrelix.weather.animation.scene;

import android.content.Context;
import android.graphics.Canvas;

import com.calrelix.weather.R;
import com.calrelix.weather.animation.bitmap.WeatherUtils;
import com.calrelix.weather.animation.core.ScenePlacement;
import com.calrelix.weather.animation.core.WeatherScene;
import com.calrelix.weather.animation.sunlight.ScrollingEffect;

public class SunAnimation extends WeatherScene
{
  public SunAnimation(Context context, boolean daytime, int kind, boolean isImmersivedDevice)
  {
    super(context, daytime, kind, isImmersivedDevice);
  }

  /**
   * Maps placement fields onto the actor as they stand: angle becomes the ScrollingEffect zoom,
   * scaledWidth and scaledHeight the x and y, startX the speed and startY the phase.
   */
  private void addPlane(ScenePlacement p) {
    ScrollingEffect plane = new ScrollingEffect(this.context, p.angle);
    plane.setResId(R.drawable.actor_plane);
    plane.setX((float) p.scaledWidth);
    plane.setY((float) p.scaledHeight);
    plane.setSpeed(p.startX);
    plane.setPhase(p.startY);
    addActor(-1, plane);
  }

  private void addPlanes() {
    ScenePlacement p1 = new ScenePlacement(this, 15, -5, 0.5F, 0.2F, 
      WeatherUtils.getScale(this.context), WeatherUtils.getScale(this.context));

    addPlane(p1);
  }

  @Override
  public void loadResources()
  {
    this.backdrop = WeatherUtils.loadBgBitmap(this.context, R.drawable.bg_sun);
  }

  @Override
  public void drawScene(Canvas canvas)
  {
    super.drawScene(canvas);
  }

  @Override
  public void startDay()
  {
    addPlanes();
  }

  @Override
  public void startNight()
  {
    addPlanes();
  }
}
