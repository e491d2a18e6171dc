package com.calrelix.weather;

import static org.junit.Assert.assertNotNull;

import com.calrelix.weather.ui.SwitchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void launcherStarts() {
        assertNotNull(Robolectric.buildActivity(SwitchActivity.class).setup().get());
    }
}
