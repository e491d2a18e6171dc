/*
 * Checks that one drawScene call moves every actor of the scenes for codes -1, 1, 2, 18 and 20
 * along x.
 */
package com.calrelix.weather.animation.core;

import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.calrelix.weather.AppHarness;
import com.calrelix.weather.animation.bitmap.EffectFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherSceneTest {
    @Before
    public void setUp() {
        AppHarness.resetSingletons();
        AppHarness.startBehindLicence();
    }

    @Test
    public void planeCloudsFogAndSandDriftAcrossTheScreen() {
        // A 320 by 480 ARGB bitmap gives drawScene a real canvas to draw one frame into.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int code : new int[] {-1, 1, 2, 18, 20}) {
            WeatherScene scene = EffectFactory.createAnimations(AppHarness.app(), code, true, true).get(0);
            List<WeatherActor> actors = new ArrayList<>();
            // Actors are gathered from every layer, so none is left unchecked.
            for (List<WeatherActor> layer : scene.actorsByLayer.values()) {
                actors.addAll(layer);
            }
            float[] before = new float[actors.size()];
            for (int i = 0; i < before.length; i++) {
                before[i] = actors.get(i).getX();
            }
            scene.drawScene(canvas);
            for (int i = 0; i < before.length; i++) {
                // With a delta of 0, any change of x passes and only an identical x fails; the
                // message names the code and the actor class.
                assertNotEquals("code " + code + " " + actors.get(i).getClass().getSimpleName(),
                        before[i], actors.get(i).getX(), 0);
            }
        }
    }
}
