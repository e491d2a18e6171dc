/*
 * Opens AddCity through the fragment with request code 1, so the result returns to
 * CityManagerFragment.onActivityResult, which checks that code.
 */
package com.calrelix.weather.ui;

import android.content.Intent;
import android.view.View;

class OpenAddCityClickListener implements android.view.View.OnClickListener {
	final CityManagerFragment fragment;
	
    OpenAddCityClickListener(CityManagerFragment cityManagerFragment) {
        fragment = cityManagerFragment;
    }

    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), AddCity.class);
        fragment.startActivityForResult(intent, 1);
    }
}
