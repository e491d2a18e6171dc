/*
 * Hosts an AlertsFragment that fills the whole screen, handing it the launching intent's extras as
 * arguments.
 */
package com.calrelix.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class AlertActivity extends android.support.v4.app.FragmentActivity {

	private String fromScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null && getIntent().getExtras() != null) {
			fromScreen = getIntent().getExtras().getString("from");
		}
		android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
		// After recreation the fragment manager restores the existing fragment, so a new one is
		// added only when none is present.
		if (fm.findFragmentById(android.R.id.content) == null) {
			AlertsFragment alertFragment = new AlertsFragment();
			Intent intent = getIntent();
			if (intent != null && intent.getExtras() != null) {
				Bundle someInfo = intent.getExtras();
				alertFragment.setArguments(someInfo);
			}
			fm.beginTransaction().add(android.R.id.content, alertFragment).commit();
		}
	}
	
	@Override
	public void onBackPressed() {
		// A non-empty from extra means the screen was opened from outside the main flow, so the
		// main screen is started before this one closes.
		if (!TextUtils.isEmpty(fromScreen)) {
			startActivity(new Intent(this, WeatherMainActivity.class));
		}
		super.onBackPressed();
	}
	
	
}
