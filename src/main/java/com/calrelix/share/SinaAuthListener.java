/*
 * Receives the result of the Sina login started by the share activity. Its Bundle callback reads
 * access_token, expires_in and uid. Depending on ac.a(), it either saves the account, checks the
 * Sina box, fetches the nickname and sends the pending share at once, or saves only the uid and
 * unchecks the box. The three other callbacks uncheck the box and show a toast.
 */
package com.calrelix.share;

import android.os.Bundle;
import android.widget.Toast;

class SinaAuthListener implements com.b.a.a.d {

	final CalrelixShareActivity activity;

	SinaAuthListener(CalrelixShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(Bundle values) {
		String token = values.getString("access_token");
		String expires_in = values.getString("expires_in");
		String uid = values.getString("uid");
		com.b.a.a.a_2 ac = new com.b.a.a.a_2(token, expires_in);
		if (ac.a()) {
			activity.accountStore.saveAccount(0, uid, ac.b(), null, null, ac.d() + "");
			activity.sinaCheckBox.setChecked(true);
			activity.fetchSinaUserInfo();
			activity.shareToSina();
		} else {
			activity.accountStore.saveAccount(0, uid, null, null, null, null);
			activity.sinaCheckBox.setChecked(false);
		}
	}

	@Override
	public void a() {
		activity.sinaCheckBox.setChecked(false);
		Toast.makeText(activity.getApplicationContext(), "Auth cancel", Toast.LENGTH_LONG).show();
	}

	@Override
	public void a(com.b.a.a.h e) {
		activity.sinaCheckBox.setChecked(false);
		Toast.makeText(activity.getApplicationContext(), "Auth error : " + e.getMessage(), Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void a(com.b.a.a.i e) {
		activity.sinaCheckBox.setChecked(false);
		Toast.makeText(activity.getApplicationContext(), "Auth exception : " + e.getMessage(),
				Toast.LENGTH_LONG).show();
	}
}
