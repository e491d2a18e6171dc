/*
 * Hosts a CityManagerFragment that fills the screen and reports through its result whether the
 * city list changed.
 */
package com.calrelix.weather.ui;

import android.app.Activity;
import android.os.Bundle;

public class CityManagerActivity extends android.support.v4.app.FragmentActivity {
	
	private CityManagerFragment cityManagerFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
		// On recreation the restored fragment is looked up again so the field never points at a
		// stale instance.
		if (fm.findFragmentById(android.R.id.content) == null) {
			cityManagerFragment = new CityManagerFragment();
			cityManagerFragment.setArguments(getIntent().getExtras());
			fm.beginTransaction().add(android.R.id.content, cityManagerFragment).commit();
		} else {
			cityManagerFragment = (CityManagerFragment) fm.findFragmentById(android.R.id.content);
		}
	}
	
	@Override
	public void onBackPressed() {
		// RESULT_OK is set only when the fragment flagged needsRefresh; otherwise the caller gets
		// the default result.
		if (cityManagerFragment.needsRefresh) {
			setResult(Activity.RESULT_OK);
		}
		super.onBackPressed();
	}
}
