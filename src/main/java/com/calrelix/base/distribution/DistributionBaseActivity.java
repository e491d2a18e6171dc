/*
 * Base activity that wires a DistributionMenu and an UpdateTask into the activity lifecycle.
 * onCreate builds both, then may start an automatic update check. Options-menu, item-selection and
 * dialog callbacks are forwarded to the menu, which claims only its own ids and lets others fall
 * through to the superclass.
 */
package com.calrelix.base.distribution;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.calrelix.base.update.UpdateTask;
import com.calrelix.share.ShareBaseActivity;

/**
 * An activity intended as a base class for activities in the application distribution system.
 */
public class DistributionBaseActivity extends ShareBaseActivity {
    protected DistributionMenu menu;
    protected UpdateTask updateTask;

    private void startUpdateIfRequested() {
        // Runs only when the task's autoCheck is set, and marks the run as automatic rather than
        // manual before executing it.
        if(updateTask.autoCheck) {
            updateTask.manualCheck = false;
            updateTask.execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With both bases at 1, menu id 1 opens About and id 2 checks for updates. Dialog id 1 is
        // the About dialog and id 2 the new-version dialog.
        menu = new DistributionMenu(this, 1, 1);
        // Must exist before startUpdateIfRequested runs, since that method reads it.
        updateTask = new UpdateTask(this);

        // Check for an update when started with the "startFromLaunch" extra.
        Intent intent = getIntent();
        if ((intent != null) && intent.getBooleanExtra("startFromLaunch", false)) {
            startUpdateIfRequested();
        }
    }

    @Override
    protected Dialog onCreateDialog(int dialogId) {
        return menu.createDialog(dialogId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if(showDistributionMenu) {
            this.menu.addMenuItems(menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Let the shared Distribution menu handle its ids.
        return menu.handleMenuItem(item) ? true : super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPrepareDialog(int dialogId, Dialog dialog) {
        super.onPrepareDialog(dialogId, dialog);
        menu.prepareDialog(dialogId, dialog);
    }
}
