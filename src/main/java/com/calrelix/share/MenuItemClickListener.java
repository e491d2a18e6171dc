/*
 * Turns a click on a popup row into an options-item selection on the activity, and ignores clicks
 * that arrive before any menu exists.
 */
package com.calrelix.share;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final ShareBaseActivity activity;

    MenuItemClickListener(ShareBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (activity.menu == null) {
            return;
        }

        // Close the popup, then hand the chosen item
        // to the activity
        activity.dismissPopup();
        // The position indexes the Menu directly, which relies on buildPopup's matching order.
        activity.onOptionsItemSelected(activity.menu.getItem(position));
    }
}
