/*
 * Builds the rain scenes: every scene type loads bg_rain, and both startDay and startNight call
 * addLayers, which adds RainEffect layers from particle configs and, for types 4 and 5,
 * LightningEffect layers from timed configs. Types 3, 6 and 7 use drop kind 2 on layer 0; 8 and 21
 * add kind 1 on layer 1; 9 and 11 also add kind 0 on layer 2; 10, 12, 19, 22, 23 and 25 also add
 * kind 3 on layer 3. Types 4 and 5 use kinds 2 and 1 plus LightningEffect kinds 0 and 1 on layers
 * 3 and 4.
 */
package com.calrelix.weather.animation.scene;

import android.content.Context;

import com.calrelix.weather.R;
import com.calrelix.weather.animation.bitmap.ScreenConfig;
import com.calrelix.weather.animation.bitmap.WeatherUtils;
import com.calrelix.weather.animation.core.WeatherScene;
import com.calrelix.weather.animation.sunlight.LightningEffect;
import com.calrelix.weather.animation.sunlight.RainEffect;

import java.util.HashMap;

public class RainAnimation extends WeatherScene
{
  public RainAnimation(Context context, boolean daytime, int kind, boolean isImmersivedDevice)
  {
    super(context, daytime, kind, isImmersivedDevice);
  }

  /**
   * Adds widthNum × heightNumber LightningEffect actors of the given kind with the scene's daytime
   * flag; they get no position or speed here, only minHeight and two timing values.
   */
  private void addDrops(int layer, int thunderKind) {
    HashMap params = manager.getTimedConfig(this.sceneType, thunderKind);

    int widthNum = ScreenConfig.getIntParam(params, "widthNum", 1);
    int heightNumber = ScreenConfig.getIntParam(params, "heightNumber", 1);
    int minHeight = ScreenConfig.getIntParam(params, "minHeight", 0);
    // The config's duration entry goes to setPeriod and its interval entry to setDuration, the
    // reverse of the pairing in addRainDrops.
    int period = ScreenConfig.getIntParam(params, "duration", 0);
    int duration = ScreenConfig.getIntParam(params, "interval", 0);

    int screenWidth = WeatherUtils.getScreenWidth(this.context);
    int screenHeight = WeatherUtils.getScreenHeight(this.context);

    for (int y = 0; y < heightNumber; y++)
      for (int x = 0; x < widthNum; x++) {
        LightningEffect drops = new LightningEffect(this.context, thunderKind, this.daytime);
        drops.setMinHeight(minHeight);
        drops.setPeriod(period);
        drops.setDuration(duration);
        addActor(layer, drops);
      }
  }

  private void addRainDrops(int layer, int dropKind)
  {
    HashMap params = manager.getParticleConfig(this.sceneType, dropKind);

    int widthNum = ScreenConfig.getIntParam(params, "widthNum", 1);
    int heightNumber = ScreenConfig.getIntParam(params, "heightNumber", 1);
    int speed = ScreenConfig.getIntParam(params, "speed", 0);
    int bmpAngle = ScreenConfig.getIntParam(params, "bmpAngle", 0);
    float zoom = ScreenConfig.getFloatParam(params, "scalex", 0.0F);
    int duration = ScreenConfig.getIntParam(params, "duration", 0);
    int interval = ScreenConfig.getIntParam(params, "interval", 0);

    int screenWidth = WeatherUtils.getScreenWidth(this.context);
    int screenHeight = WeatherUtils.getScreenHeight(this.context);

    for (int y = 0; y < heightNumber; y++) {
      for (int x = 0; x < widthNum; x++) {
        // Each drop starts at a random point within the full screen; bmpAngle goes to the
        // constructor and its negation to setPhase, so bmpAngle 15 gives phase -15.
        RainEffect drop = new RainEffect(this.context, dropKind, zoom, bmpAngle);
        float fx = WeatherUtils.randomInt(screenWidth);
        float fy = WeatherUtils.randomInt(screenHeight);

        drop.setX(fx);
        drop.setY(fy);
        drop.setSpeed(speed);
        drop.setPhase(-bmpAngle);
        drop.setDuration(duration);
        drop.setPeriod(interval);
        addActor(layer, drop);
      }
    }
  }

  private void addLayers() {
    switch (this.sceneType) {
    case 3:
      addRainDrops(0, 2);
      break;
    case 4:
    case 5:
      addRainDrops(0, 2);
      addRainDrops(1, 1);
      addDrops(3, 0);
      addDrops(4, 1);
      break;
    case 7:
    case 6:
      addRainDrops(0, 2);
      break;
    case 21:
    case 8:
      addRainDrops(0, 2);
      addRainDrops(1, 1);
      break;
    case 11:
    case 9:
      addRainDrops(0, 2);
      addRainDrops(1, 1);
      addRainDrops(2, 0);
      break;
    case 22:
    case 10:
    case 12:
    case 19:
    case 23:
    case 25:
      addRainDrops(0, 2);
      addRainDrops(1, 1);
      addRainDrops(2, 0);
      addRainDrops(3, 3);
    case 13:
    case 14:
    case 15:
    case 16:
    case 17:
    case 18:
    case 20:
    case 24:
    }
  }

  @Override
  public void loadResources()
  {
    this.backdrop = WeatherUtils.loadBgBitmap(this.context, R.drawable.bg_rain);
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
