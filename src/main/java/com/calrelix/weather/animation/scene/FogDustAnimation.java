/*
 * Builds the fog and dust scenes from per-kind settings fetched from manager. The scene type
 * decides both the backdrop and the layers. Type 18 loads bg_fog and adds two tiled FogEffect
 * layers from drop configs 0 and 1. Types 20, 29, 30 and 31 load bg_dust and add two layers of
 * randomly scattered SandEffect sprites from sprite config 1, plus two tiled FogEffect layers from
 * drop configs 2 and 3. Each pair gets opposite turns values, 1 and -1, which are passed to
 * setPhase; the other listed types add nothing and assign no backdrop here.
 */
package com.calrelix.weather.animation.scene;

import android.content.Context;

import com.calrelix.weather.R;
import com.calrelix.weather.animation.bitmap.ScreenConfig;
import com.calrelix.weather.animation.bitmap.WeatherUtils;
import com.calrelix.weather.animation.core.WeatherScene;
import com.calrelix.weather.animation.sunlight.FogEffect;
import com.calrelix.weather.animation.sunlight.SandEffect;

import java.util.HashMap;

public class FogDustAnimation extends WeatherScene
{
  public FogDustAnimation(Context context, boolean daytime, int kind, boolean isImmersivedDevice)
  {
    super(context, daytime, kind, isImmersivedDevice);
  }

  /**
   * Adds widthNum × heightNumber SandEffect actors to one layer (100 when both counts are 10),
   * each at a random x within the screen width and a random y up to maxHeight, which is also
   * handed to each actor.
   */
  private void addFogLayer(int layerNumber, int fogKind, int turns) {
    HashMap params = manager.getSpriteConfig(this.sceneType, fogKind);

    int widthNum = ScreenConfig.getIntParam(params, "widthNum", 10);
    int heightNumber = ScreenConfig.getIntParam(params, "heightNumber", 10);
    int speed = ScreenConfig.getIntParam(params, "speed", 15);
    int maxHeight = ScreenConfig.getIntParam(params, "maxHeight", 0);
    float zoom = ScreenConfig.getFloatParam(params, "scalex", 0.0F);

    int screenWidth = WeatherUtils.getScreenWidth(this.context);
    int screenHeight = WeatherUtils.getScreenHeight(this.context);

    for (int y = 0; y < heightNumber; y++) {
      for (int x = 0; x < widthNum; x++) {
        SandEffect fog = new SandEffect(this.context, fogKind, zoom);
        float fx = WeatherUtils.randomInt(screenWidth);
        float fy = WeatherUtils.randomInt(maxHeight);

        fog.setX(fx);
        fog.setY(fy);
        fog.setSpeed(speed);
        fog.setMaxHeight(maxHeight);
        fog.setPhase(turns);
        addActor(layerNumber, fog);
      }
    }
  }

  // Lays the bitmaps side by side, starting at a random offset left of the screen
  private void addDustLayer(int layerNumber, int dustKind, int turns) {
    // Dust settings come from getDropConfig rather than the getSpriteConfig used for fog; zoom is
    // the scalex entry.
    HashMap params = manager.getDropConfig(this.sceneType, dustKind);

    int widthNum = ScreenConfig.getIntParam(params, "widthNum", 2);
    int heightNumber = ScreenConfig.getIntParam(params, "heightNumber", 2);
    int speed = ScreenConfig.getIntParam(params, "speed", 15);
    int minHeight = ScreenConfig.getIntParam(params, "minHeight", 0);
    int maxHeight = ScreenConfig.getIntParam(params, "maxHeight", 0);
    float zoom = ScreenConfig.getFloatParam(params, "scalex", 0.0F);

    int screenWidth = WeatherUtils.getScreenWidth(this.context);
    int screenHeight = WeatherUtils.getScreenHeight(this.context);

    float x = 0.0F; float y = 0.0F;
    for (int row = 0; row < heightNumber; row++) {
      for (int column = 0; column < widthNum; column++) {
        FogEffect dust = new FogEffect(this.context, dustKind, zoom);
        int bmpWidth = dust.getBitmap().getWidth();
        // Picks a random negative start on the first pass, while x is still 0.
        if (x == 0.0F) x = -WeatherUtils.randomInt(bmpWidth);
        y = WeatherUtils.randomRange(minHeight, maxHeight);
        dust.setX(x);
        dust.setY(y);
        dust.setSpeed(speed);
        dust.setMinHeight(minHeight);
        dust.setMaxHeight(maxHeight);
        dust.setPhase(turns);
        addActor(layerNumber, dust);
        // x is not reset per row, so rows continue one strip: with a 400-pixel bitmap, a random
        // offset of 150 and a 2 × 2 grid, the actors land at x = -150, 250, 650 and 1050, each
        // with its own random y between minHeight and maxHeight.
        x += bmpWidth;
      }
    }
  }

  /**
   * The first argument of each call is the addActor layer, so type 18 stacks both dust kinds on
   * layer 0, while the 20/29/30/31 group spreads its four calls over layers 0 to 2.
   */
  private void addLayers() {
    switch (this.sceneType) {
    case 18:
      addDustLayer(0, 0, 1);
      addDustLayer(0, 1, -1);
      break;
    case 20:
    case 29:
    case 30:
    case 31:
      addFogLayer(0, 1, 1);
      addFogLayer(1, 1, -1);
      addDustLayer(2, 2, 1);
      addDustLayer(2, 3, -1);
    case 19:
    case 21:
    case 22:
    case 23:
    case 24:
    case 25:
    case 26:
    case 27:
    case 28:
    }
  }

  /**
   * Backdrops follow the same type groups as addLayers.
   */
  @Override
  public void loadResources()
  {
    switch (this.sceneType) {
    case 18:
      this.backdrop = WeatherUtils.loadBgBitmap(this.context, R.drawable.bg_fog);
      break;
    case 20:
    case 29:
    case 30:
    case 31:
      this.backdrop = WeatherUtils.loadBgBitmap(this.context, R.drawable.bg_dust);
      break;
    case 19:
    case 21:
    case 22:
    case 23:
    case 24:
    case 25:
    case 26:
    case 27:
    case 28:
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
