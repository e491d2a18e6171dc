/*
 * Robolectric tests of CityManagerActivity reached from the main screen's menu through the
 * CitySteps helpers. They drag a row to reorder the cities, tap a row to delete it after a
 * confirmation dialog, and try to delete the last remaining city. They read the order from the
 * list adapter's cursor and the saved rows from the data store. The result code on back is
 * RESULT_OK after a change and RESULT_CANCELED when nothing changed. Another test checks that back
 * still finishes after the activity is recreated.
 */
package com.calrelix.weather.ui;

import static com.calrelix.weather.ui.CitySteps.list;
import static com.calrelix.weather.ui.CitySteps.savedCities;
import static com.calrelix.weather.ui.CitySteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CityManagerTest {
    @Before
    public void setUp() {
        AppHarness.resetSingletons();
    }

    /** Two cities, Beijing then Shanghai, the second added through the manager's add button. */
    private CityManagerActivity managerWithTwoCities() {
        CityManagerActivity manager = CitySteps.openManager(CitySteps.firstCity(), 1);
        // Group 1, entry 0 of the default grid is Shanghai, CMA code 101020100, saved after
        // Beijing.
        CitySteps.addFromGrid(CitySteps.addFromManager(manager), 1, 0);
        waitFor(() -> list(manager).getAdapter().getCount() == 2);
        return manager;
    }

    /**
     * The event lands at the row's horizontal centre and vertical middle, in the list's
     * coordinates, and is recycled after dispatch.
     */
    private static void touch(ListView list, int action, View row) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    private static String cmaCodeAt(ListView list, int position) {
        // Column 3 of the adapter's cursor row holds the CMA code.
        return ((Cursor) list.getAdapter().getItem(position)).getString(3);
    }

    @Test
    public void dragReordersAndATapDeletesAfterConfirmation() {
        CityManagerActivity manager = managerWithTwoCities();
        ListView list = list(manager);
        // A press on row 0 is held past the long-press timeout, plus 200 ms, so a drag starts.
        // Releasing it over row 1 puts Shanghai first and Beijing second.
        touch(list, MotionEvent.ACTION_DOWN, list.getChildAt(0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
        touch(list, MotionEvent.ACTION_MOVE, list.getChildAt(1));
        touch(list, MotionEvent.ACTION_UP, list.getChildAt(1));
        waitFor(() -> "101020100".equals(cmaCodeAt(list, 0)));
        assertEquals("101010100", cmaCodeAt(list, 1));

        // A tap asks first. The confirmation names the tapped city, and only the positive button
        // deletes it.
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(manager.getString(R.string.msg_confirm_delete_city, "Shanghai"), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("101010100", cmaCodeAt(list, 0));
        assertEquals(1, savedCities().size());

        manager.findViewById(R.id.back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
    }

    @Test
    public void theLastCityCannotBeDeletedAndNothingChangedGivesNoResult() {
        CityManagerActivity manager = CitySteps.openManager(CitySteps.firstCity(), 1);
        ListView list = list(manager);
        // The latest dialog is kept so assertSame can show that the tap opened no confirmation.
        Dialog shown = ShadowDialog.getLatestDialog();
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        assertEquals(manager.getString(R.string.toast_cannot_delete_last_city), ShadowToast.getTextOfLatestToast());
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertEquals(1, savedCities().size());

        manager.findViewById(R.id.back).performClick();
        // With nothing changed, back gives RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(manager).getResultCode());
    }

    @Test
    public void backStillWorksAfterTheManagerIsRecreated() {
        WeatherMainActivity main = AppHarness.start(WeatherMainActivity.class, CitySteps.firstCity());
        shadowOf(main).clickMenuItem(R.id.menu_city_manager);
        // buildActivity gives the controller that recreate needs. Back is pressed on the recreated
        // instance that get returns.
        ActivityController<CityManagerActivity> manager =
                Robolectric.buildActivity(CityManagerActivity.class, AppHarness.nextActivity()).setup();
        manager.recreate();
        manager.get().onBackPressed();
        assertTrue(manager.get().isFinishing());
    }
}
