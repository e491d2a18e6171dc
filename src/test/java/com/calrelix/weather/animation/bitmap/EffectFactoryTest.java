/*
 * Checks, code by code, which WeatherScene class EffectFactory.createAnimations puts first for a
 * weather code, and that each such scene has a backdrop.
 */
package com.calrelix.weather.animation.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.calrelix.weather.AppHarness;
import com.calrelix.weather.animation.core.WeatherScene;
import com.calrelix.weather.animation.scene.CloudAnimation;
import com.calrelix.weather.animation.scene.FogDustAnimation;
import com.calrelix.weather.animation.scene.OvercastAnimation;
import com.calrelix.weather.animation.scene.RainAnimation;
import com.calrelix.weather.animation.scene.RotatingSnowAnimation;
import com.calrelix.weather.animation.scene.SnowfallAnimation;
import com.calrelix.weather.animation.scene.SunAnimation;
import com.calrelix.weather.animation.scene.SunRaysAnimation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectFactoryTest {
    @Before
    public void setUp() {
        AppHarness.resetSingletons();
        AppHarness.startBehindLicence();
    }

    @Test
    public void eachWeatherCodeGetsItsScene() {
        // Each row pairs a code with its expected class, and several codes share one class. For
        // example, 4 and 19 both give RainAnimation, and -1, 24 and 53 all give SunAnimation.
        Object[][] table = {{-1, SunAnimation.class}, {0, SunRaysAnimation.class}, {1, CloudAnimation.class},
                {2, OvercastAnimation.class}, {4, RainAnimation.class}, {6, RotatingSnowAnimation.class},
                {19, RainAnimation.class}, {15, SnowfallAnimation.class}, {18, FogDustAnimation.class},
                {30, FogDustAnimation.class}, {24, SunAnimation.class}, {53, SunAnimation.class}};
        for (Object[] row : table) {
            // Only the first scene of the returned list is checked, and the two true flags are the
            // same for every row.
            WeatherScene scene = EffectFactory.createAnimations(AppHarness.app(), (Integer) row[0], true, true).get(0);
            // The message names the code, so a failing row can be told apart.
            assertEquals("code " + row[0], row[1], scene.getClass());
            assertNotNull("code " + row[0], scene.backdrop);
        }
    }
}
