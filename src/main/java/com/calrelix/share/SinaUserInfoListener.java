/*
 * Handles the Sina user lookup sent after login: the name parsed from the response is stored under
 * sinaNick, and a failure is only logged.
 */
package com.calrelix.share;

import android.util.Log;

import com.calrelix.share.util.ShareJsonUtil;

class SinaUserInfoListener implements com.b.a.a.b.h {

	final CalrelixShareActivity activity;

	SinaUserInfoListener(CalrelixShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.b.a.a.i e) {
		Log.e(CalrelixShareActivity.TAG, "MyRequestListener获取用户信息失败", e);
	}

	@Override
	public void a(String response) {
		String nick = ShareJsonUtil.getUserName(response, 0);
		activity.accountStore.saveString("sinaNick", nick);
	}
}
