/*
 * Builds the cloudy-weather scene. loadResources picks the backdrop from the scene type, and both
 * startDay and startNight call addClouds, so day and night show the same four cloud images.
 * addClouds places them as fractions of the screen size, scaled by WeatherUtils.getScale, on
 * layers 1 to 4. Each higher layer number sits further down the screen and moves more slowly, with
 * speeds 30, 18, 12 and 6. Layer 1 gets a pair of AnchoredScrollingEffect actors from
 * addCloudPair, and the other layers get one ScrollingEffect each from addCloud.
 */
package com.calrelix.weather.animation.scene;

import android.content.Context;

import com.calrelix.weather.R;
import com.calrelix.weather.animation.bitmap.WeatherUtils;
import com.calrelix.weather.animation.core.WeatherScene;
import com.calrelix.weather.animation.sunlight.AnchoredScrollingEffect;
import com.calrelix.weather.animation.sunlight.ScrollingEffect;

public class CloudAnimation extends WeatherScene
{
  public CloudAnimation(Context context, boolean daytime, int sceneType, boolean isImmersivedDevice)
  {
    super(context, daytime, sceneType, isImmersivedDevice);
  }

  /**
   * Creates one ScrollingEffect with the given zoom and adds it to the given layer; x and y are
   * pixel positions and the dir argument goes to setPhase.
   */
  protected void addCloud(int resId, float x, float y, float zoom, int speed, int dir,
                          int layer)
  {
    ScrollingEffect cloud = new ScrollingEffect(this.context, zoom);
    cloud.setResId(resId);
    cloud.setX(x);
    cloud.setY(y);
    cloud.setSpeed(speed);
    cloud.setPhase(dir);
    addActor(layer, cloud);
  }

  // Adds two clouds in the same layer, the second one bound to the first
  protected void addCloudPair(int resId, float x, float y, float zoom, int speed, int dir,
                              int layer)
  {
    AnchoredScrollingEffect cloud = new AnchoredScrollingEffect(this.context, zoom);
    cloud.setResId(resId);
    cloud.setX(x);
    cloud.setY(y);
    cloud.setSpeed(speed);
    cloud.setPhase(dir);
    addActor(layer, cloud);

    AnchoredScrollingEffect cloud2 = new AnchoredScrollingEffect(this.context, zoom);
    cloud2.setResId(resId);
    cloud2.setX(x);
    cloud2.setY(y);
    cloud2.setSpeed(speed);
    cloud2.setPhase(dir);
    // Both actors get the same resource, position, speed and phase; only the second is handed the
    // first through bindAnchor before both land on the same layer.
    cloud2.bindAnchor(cloud);
    addActor(layer, cloud2);
  }

  /**
   * Scene type 1 gets bg_cloudy; every other type falls to the default and gets bg_overcast.
   */
  @Override
  public void loadResources()
  {
    switch (this.sceneType) {
    case 1:
      this.backdrop = WeatherUtils.loadBgBitmap(this.context, R.drawable.bg_cloudy);
      break;

    default:
      this.backdrop = WeatherUtils.loadBgBitmap(this.context, R.drawable.bg_overcast);
    }
  }

  @Override
  public void startDay()
  {
    addClouds();
  }

  @Override
  public void startNight()
  {
    addClouds();
  }

  protected void addClouds()
  {
    int screenWidth = WeatherUtils.getScreenWidth(this.context);
    int screenHeigth = WeatherUtils.getScreenHeight(this.context);

    // On a 1080×1920 screen this pair starts at (540, -96), above the top edge, at zoom 1.0 times
    // the device scale.
    addCloudPair(R.drawable.actor_cloud_new_level1, 0.5F * screenWidth, -0.05F * screenHeigth, 1.0F * WeatherUtils.getScale(this.context), 30, 1, 1);

    addCloud(R.drawable.actor_cloud_new_level2, 0.3F * screenWidth, 0.25F * screenHeigth, 1.8F * WeatherUtils.getScale(this.context), 18, 1, 2);

    addCloud(R.drawable.actor_cloud_new_level3, 0.75F * screenWidth, 0.36F * screenHeigth, 1.8F * WeatherUtils.getScale(this.context), 12, 1, 3);

    addCloud(R.drawable.actor_cloud_new_level4, 0.5F * screenWidth, 0.45F * screenHeigth, 1.4F * WeatherUtils.getScale(this.context), 6, 1, 4);
  }
}
