/*
 * Forwards clicks on the title bar's back button to the share activity's goBack method.
 */
package com.calrelix.share;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final CalrelixShareActivity activity;

	BackClickListener(CalrelixShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}
