package com.calrelix.base.distribution;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.calrelix.base.DrawableResources;
import com.calrelix.base.StringResources;
import com.calrelix.base.update.UpdateTask;

/**
 * A class for handling the menu actions common to application in the distribution system.
 */
public class DistributionMenu {

    int menuIdBase = 0;
    int dialogIdBase = 0;
    Activity activity;
    boolean blocked = false;

    /**
     * Menu and dialog ids are offsets from these bases. With base 1, the About item gets id 1 and
     * the Update item id 2.
     */
    public DistributionMenu(Activity context, int menuIdBase, int dialogIdBase) {
        this.activity = context;
        this.menuIdBase = menuIdBase;
        this.dialogIdBase = dialogIdBase;
    }

    /**
     * Create common distribution system dialogs, if requested.
     * @return the dialog instance, or null if not a dialog controlled by this helper class.
     */
    public Dialog createDialog(int dialogId) {
        // Offsets other than 0 and 1 leave this null, so the activity can build its own dialogs.
        AbstractInfoDialog dialog = null;
        switch (dialogId - dialogIdBase) {
        case 0:
            dialog = new AboutAppDialog(activity);
            break;
        case 1:
            dialog = new NewVersionDialog(activity);
            break;
        }
        return dialog;
    }

    public void setIdBases(int menuIdBase, int dialogIdBase) {
        this.menuIdBase = menuIdBase;
        this.dialogIdBase = dialogIdBase;
    }

    /**
     * Prepare common distribution system dialogs if requested.
     */
    public void prepareDialog(int dialogId, Dialog dialog) {
        switch (dialogId - dialogIdBase) {
        case 0:
            AboutAppDialog.prepareDialog(activity, dialog);
            break;
        }
    }

    /**
     * Add common distribution menu options in the builder.
     */
    public void addMenuItems(Menu menu) {
        // Remove the entries first so that repeated calls do not add them twice.
        menu.removeItem(menuIdBase + 1);
        menu.removeItem(menuIdBase + 0);

        // Update keeps the default order 0. About uses Menu.FIRST + 1 (order 2), so it sorts after
        // Update.
        menu.add(Menu.NONE, menuIdBase + 1, Menu.NONE, StringResources.distribution_menu_update)
                .setIcon(DrawableResources.ic_menu_fresh).setShortcut('9', 'u');
        menu.add(Menu.NONE, menuIdBase + 0, Menu.FIRST + 1, StringResources.distribution_about)
                .setIcon(DrawableResources.ic_menu_about).setShortcut('0', 'a');
    }

    /**
     * The licence and new-version gate of the activity. Until the licence is accepted it starts
     * EulaActivity; after that, a version not yet gone through starts NewVersionActivity (which
     * leads to Help). Either screen relaunches this activity when done. The activity is then
     * finished with resultCode, the gate screen started with requestCode, and isBlocked is true.
     */
    public void check(int resultCode, int requestCode) {
        Class<?> gate = null;
        if (!AcceptanceStore.isAccepted(activity)) {
            gate = EulaActivity.class;
        } else if (AcceptanceStore.isNewVersion(activity)) {
            gate = NewVersionActivity.class;
        }
        blocked = gate != null;
        if (blocked) {
            Intent intent = new Intent(activity, gate);
            intent.putExtra("com.calrelix.base.extra.launch_activity_package", activity.getPackageName());
            intent.putExtra("com.calrelix.base.extra.launch_activity_class", activity.getClass().getName());
            if (activity.getIntent() != null) {
                intent.putExtra("com.calrelix.base.extra.launch_activity_intent", activity.getIntent());
            }
            activity.startActivityForResult(intent, requestCode);
            activity.setResult(resultCode);
            activity.finish();
        }
    }

    /** True when the last check sent the user to a gate screen. */
    public boolean isBlocked() {
        return blocked;
    }

    /**
     * Returns true when AcceptanceStore.accept reports true. Otherwise it returns whatever decline
     * reports.
     */
    public boolean isUpdateNeeded() {
        boolean result = AcceptanceStore.accept(activity);
        if (!result) {
            return AcceptanceStore.decline(activity);
        }
        return result;
    }

    /**
     * Let this class handle common distribution menu items.
     * @return true if the menu item was handled by the class.
     */
    public boolean handleMenuItem(MenuItem item) {
        // The switch is on the offset from menuIdBase, so it matches only the ids that
        // addMenuItems added.
        switch (item.getItemId() - menuIdBase) {
        case 0:
            AboutAppDialog.openAboutScreen(activity, dialogIdBase + 0);
            break;
        case 1:
            // Check for an update on request.
            UpdateTask updateTask = new UpdateTask(activity);
            updateTask.manualCheck = true;   // mark this as a manual check
            updateTask.execute();
            break;
        default:
            // Unknown ids return false so the activity's own handler gets them.
            return false;
        }
        return true;
    }
}
