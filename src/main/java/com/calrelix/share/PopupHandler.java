/*
 * Handles popup show and dismiss requests for ShareBaseActivity, doing nothing while no popup
 * exists. A what of 0 shows the popup, 1 dismisses it, and any other value toggles it.
 */
package com.calrelix.share;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

class PopupHandler extends Handler {
    final ShareBaseActivity activity;

    PopupHandler(ShareBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        if (activity.popup == null)
            return;

        switch (message.what) {
            case 0:
                if (activity.popup.isShowing())
                    return;

                if (activity.listMode) {
                    // List mode drops the popup below the anchor, 5 px right and 3 px down, and
                    // panel mode pins it to the bottom of the decor view.
                    activity.popup.showAsDropDown(activity.getPopupAnchor(), 5, 3);
                    return;
                } else {
                    activity.popup.showAtLocation(activity.getWindow()
                            .getDecorView(), Gravity.BOTTOM, 0, 0);
                    return;
                }
            case 1:
                if (activity.popup.isShowing()) {
                    activity.popup.dismiss();
                    return;
                }
                // A dismiss request for a hidden popup does nothing.
                break;
            default:
                // togglePopup's -1 lands here, so a visible popup is dismissed and a hidden one is
                // shown, now 5 px down.
                if (activity.popup.isShowing()) {
                    activity.popup.dismiss();
                    return;
                }

                if (activity.listMode) {
                    activity.popup.showAsDropDown(activity.getPopupAnchor(), 5, 5);
                    return;
                } else {
                    activity.popup.showAtLocation(activity.getWindow()
                            .getDecorView(), Gravity.BOTTOM, 0, 0);
                    return;
                }
        }
    }
}
