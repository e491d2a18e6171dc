package com.calrelix.weather;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Before
    public void setUp() {
        AppHarness.resetSingletons();
    }

    @Test
    public void firstStartLeadsToAddCity() {
        Intent next = AppHarness.startBehindLicence();
        assertEquals("com.calrelix.weather.ui.AddCity", next.getComponent().getClassName());
    }
}
