/*
 * Closes the alert popup on click, whatever the number of notifications.
 */
package com.calrelix.weather.ui;

import android.view.View;

class PopupCloseListener implements View.OnClickListener {
	final AlertPopup popup;

    PopupCloseListener(AlertPopup alertPopup) {
        this.popup = alertPopup;
    }


    public void onClick(View view) {
        if(popup.notifications.size() == 1) {
            popup.finish();
        } else {
            popup.finish();
        }
    }
}
