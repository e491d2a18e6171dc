/*
 * Handles the popup's action button: it starts the click intent of the notification at the current
 * index when that intent is non-null, then closes the popup in either case.
 */
package com.calrelix.weather.ui;

import android.content.Intent;
import android.view.View;

import com.calrelix.weather.bean.NotificationInfo;

class PopupActionListener implements View.OnClickListener  {
	final AlertPopup popup;

    PopupActionListener(AlertPopup alertPopup) {
        this.popup = alertPopup;
    }

    public void onClick(View view) {
        // The notification is read again by currentIndex so it matches the page that
        // onPageSelected last recorded.
        popup.currentNotification = popup.notifications.get(popup.currentIndex);
        Intent localIntent = popup.currentNotification.getClickIntent();
        if (localIntent != null) {
            popup.startActivity(localIntent);
        }
        popup.finish();
    }
}
