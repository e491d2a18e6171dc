/*
 * Checks that the main screen's WeatherView plays the scene of the city on the shown page. When
 * the ViewPager turns to page 1, it must move to the second city's scene.
 */
package com.calrelix.weather.animation;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;
import com.calrelix.weather.animation.scene.CloudAnimation;
import com.calrelix.weather.ui.MainScreen;
import com.calrelix.weather.ui.WeatherMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimatedBackgroundTest {
    @Before
    public void setUp() {
        AppHarness.resetSingletons();
    }

    @Test
    public void mainScreenShowsTheAnimatedSceneOfTheShownCity() {
        MainScreen.saveCity("101010100", 1, 3, 7);
        MainScreen.saveCity("101020100", 7, 9, 7);
        WeatherMainActivity main = MainScreen.open().get();

        // The view is read once, and the wait below expects this same view's scene id to become 7.
        // Paging must therefore change the scene inside the view, not replace the view.
        final WeatherView view = (WeatherView) ((ViewGroup) main.findViewById(R.id.weather_view)).getChildAt(0);
        assertEquals(1, view.scene.getSceneId());
        assertEquals(CloudAnimation.class, view.scene.getCurrentEffects().get(0).getClass());

        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        MainScreen.waitFor(() -> view.scene.getSceneId() == 7);
    }
}
