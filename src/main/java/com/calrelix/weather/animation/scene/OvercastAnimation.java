/*
 * Builds the overcast scene: only scene type 2 loads bg_overcast and adds one strip of CloudEffect
 * actors on layer 0, built from offset config kind 1, and other types add nothing here. Day and
 * night run the same code. Within addLayer the clouds are chained, each positioned from the
 * previous one's x and bitmap width.
 */
package com.calrelix.weather.animation.scene;

import android.content.Context;

import com.calrelix.weather.R;
import com.calrelix.weather.animation.bitmap.ScreenConfig;
import com.calrelix.weather.animation.bitmap.WeatherUtils;
import com.calrelix.weather.animation.core.WeatherScene;
import com.calrelix.weather.animation.sunlight.CloudEffect;

import java.util.HashMap;

public class OvercastAnimation extends WeatherScene
{
  public OvercastAnimation(Context context, boolean daytime, int kind, boolean isImmersivedDevice)
  {
    super(context, daytime, kind, isImmersivedDevice);
  }

  /**
   * Reads count, start x, speed, trackAngle (passed to setPhase), minHeight and alpha from the
   * offset config, then adds widthNum × heightNumber clouds to the layer.
   */
  private void addLayer(int layerNumber, int cloudKind)
  {
    HashMap params = manager.getOffsetConfig(this.sceneType, cloudKind);

    int widthNum = ScreenConfig.getIntParam(params, "widthNum", 1);
    float aPosX = ScreenConfig.getFloatParam(params, "x_pos", -1.0F);
    float aPosY = ScreenConfig.getFloatParam(params, "y_pos", -1.0F);
    int heightNumber = ScreenConfig.getIntParam(params, "heightNumber", 1);
    int speed = ScreenConfig.getIntParam(params, "speed", 1);
    int trackAngle = ScreenConfig.getIntParam(params, "trackAngle", 10);
    int minHeight = ScreenConfig.getIntParam(params, "minHeight", 0);
    int alphaValue = ScreenConfig.getIntParam(params, "alpha", 255);

    // Both axes use 1.5 times the device scale.
    float scaleX = 1.5F * WeatherUtils.getScale(this.context);
    float scaleY = 1.5F * WeatherUtils.getScale(this.context);

    // Only the first cloud uses x_pos directly; every cloud, in every row, is placed at y = -50.
    float cloudX = aPosX; float cloudY = -50.0F;

    int screenWidth = WeatherUtils.getScreenWidth(this.context);
    int screenHeight = WeatherUtils.getScreenHeight(this.context);

    CloudEffect cloud1 = null; CloudEffect cloud2 = null;
    for (int y = 0; y < heightNumber; y++) {
      for (int x = 0; x < widthNum; x++) {
        cloud2 = new CloudEffect(this.context, cloudKind, scaleX, scaleY);
        // Each following cloud starts right after the previous one
        if (cloud1 != null) {
          int width = cloud1.getBitmap().getWidth();
          // Example: a previous cloud at x 0 with a 600-pixel bitmap and speed 100 gives 0 + 600 -
          // 2 = 598, a 2-pixel overlap; the chain carries on across rows because cloud1 is never
          // reset.
          cloudX = (float)(cloud1.getX() + width - speed / 50.0D);
        }
        cloud2.setX(cloudX);
        cloud2.setY(cloudY);
        cloud2.setSpeed(speed);
        cloud2.setMinHeight(minHeight);
        cloud2.setPhase(trackAngle);
        cloud2.setAlpha(alphaValue);
        addActor(layerNumber, cloud2);
        cloud1 = cloud2;
      }
    }
  }

  private void addLayers() {
    if (this.sceneType == 2)
      addLayer(0, 1);
  }

  @Override
  public void loadResources()
  {
    switch (this.sceneType) {
    case 2:
      this.backdrop = WeatherUtils.loadBgBitmap(this.context, R.drawable.bg_overcast);
    case 1:
    }
  }

  @Override
  public void startDay()
  {
    addLayers();
  }

  @Override
  public void startNight()
  {
    addLayers();
  }
}
