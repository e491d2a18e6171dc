package com.calrelix.weather.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens AddCity with request code 1.
 */
class AddCityClickListener2 implements android.view.View.OnClickListener {
	final CityManagerFragment fragment;
	
    AddCityClickListener2(CityManagerFragment citymanagerfragment) {
        fragment = citymanagerfragment;
    }

    public void onClick(View view) {
        Class class1 = AddCity.class;
        Intent intent = new Intent(fragment.getActivity(), class1);
        fragment.startActivityForResult(intent, 1);
    }
}
