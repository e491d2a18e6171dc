/*
 * Reports the outcome of a Sina status post and dismisses the progress dialog in both cases.
 */
package com.calrelix.share;

import android.util.Log;

import com.calrelix.share.util.ShareJsonUtil;
import com.calrelix.weather.R;

class SinaSendListener implements com.b.a.a.b.h {

	final CalrelixShareActivity activity;

	SinaSendListener(CalrelixShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.b.a.a.i e) {
		Log.e(CalrelixShareActivity.TAG, "MyRequestListener", e);
		// An error code of 21327 parsed from the message also clears the stored Sina account and
		// unchecks its box, so the next tap starts a login again.
		if (ShareJsonUtil.getErrorCode(e.getMessage()) == 21327) {
			activity.accountStore.clearAccount(0);
			activity.sinaCheckBox.setChecked(false);
		}
		activity.showToast(e.a(), activity.getString(R.string.sina_send_fail));
		activity.handler.sendEmptyMessage(2);
	}

	@Override
	public void a(String response) {
		activity.showToast(activity.getString(R.string.sina_send_success));
		activity.handler.sendEmptyMessage(2);
	}
}
