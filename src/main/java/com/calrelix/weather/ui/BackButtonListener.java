/*
 * Passes a back-button click to the city manager fragment's closeScreen, which sets the result if
 * the list changed and then finishes the activity.
 */
package com.calrelix.weather.ui;

import android.view.View;

class BackButtonListener implements android.view.View.OnClickListener {
	final CityManagerFragment fragment;
    BackButtonListener(CityManagerFragment cityManagerFragment) {
        fragment = cityManagerFragment;
    }

    public void onClick(View view) {
        fragment.closeScreen();
    }
}
