/*
 * Drives the launch path through SwitchActivity and follows each activity it starts, using the
 * intents Robolectric records. Each test starts from reset singletons. One test sets a higher
 * versionCode, then steps through the new-version notes, the Help pages and into AddCity. The
 * other declines the licence and checks what the next launch does.
 */
package com.calrelix.base.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calrelix.base.IdResources;
import com.calrelix.weather.AppHarness;
import com.calrelix.weather.ui.AddCity;
import com.calrelix.weather.ui.SwitchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gate's rules: a new version goes through its notes and Help; a refused licence stays. */
@RunWith(RobolectricTestRunner.class)
public class GateTest {
    @Before
    public void setUp() {
        AppHarness.resetSingletons();
    }

    /**
     * Returns the intent SwitchActivity started, without building that activity. The tests can
     * then either check its target or start it.
     */
    private static Intent launch() {
        AppHarness.start(SwitchActivity.class, AppHarness.launcherIntent());
        return AppHarness.nextActivity();
    }

    @Test
    public void newVersionShowsItsNotesThenHelpThenTheApp() {
        AppHarness.startBehindLicence();
        // The installed package is given versionCode 2, so the launch treats it as a new version.
        shadowOf(AppHarness.app().getPackageManager())
                .getInternalMutablePackageInfo(AppHarness.app().getPackageName()).versionCode = 2;

        NewVersionActivity notes = AppHarness.start(NewVersionActivity.class, launch());
        // The notes screen only accepts here; its decline button is hidden.
        assertEquals(View.GONE, notes.declineButton.getVisibility());
        notes.acceptButton.performClick();

        Help help = AppHarness.start(Help.class, AppHarness.nextActivity());
        // Help has two pages, and the enter button appears only once the pager moves to index 1,
        // the last page.
        assertEquals(2, help.pages.size());
        assertEquals(View.GONE, help.enterButton.getVisibility());
        ((ViewPager) help.findViewById(IdResources.pager)).setCurrentItem(1);
        assertEquals(View.VISIBLE, help.enterButton.getVisibility());
        help.enterButton.performClick();

        AppHarness.start(SwitchActivity.class, AppHarness.nextActivity());
        // After Help, SwitchActivity goes on to AddCity. A fresh launch also goes straight to
        // AddCity, so the notes and Help are not shown twice for the same version.
        assertEquals(AddCity.class.getName(), AppHarness.nextActivity().getComponent().getClassName());
        assertEquals(AddCity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void refusedLicenceKeepsTheGateClosed() {
        EulaActivity eula = AppHarness.start(EulaActivity.class, launch());
        eula.declineButton.performClick();

        // After a refusal the next launch opens the licence again, and no service was started.
        assertEquals(EulaActivity.class.getName(), launch().getComponent().getClassName());
        assertNull(shadowOf(AppHarness.app()).getNextStartedService());
    }
}
